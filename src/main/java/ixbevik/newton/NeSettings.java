/*
 * Holds game-wide configuration as public fields. It covers element names for toggles, controller
 * selection, arrows, lives, blink and poof effects, and timings and prizes. It also keeps maps
 * from element names to block, platform, field, helper, motion, animation and monster definitions.
 * There is no loading or checking logic, so values are read and assigned directly on the instance.
 * The only method, isCoin, is static and reads the shared NePlatformerGame.settings instance
 * rather than any particular object.
 */
package ixbevik.newton;

import com.badlogic.gdx.utils.ArrayMap;

import java.util.HashSet;

import ixbevik.lib.simple.MaVariables;

public class NeSettings {

	/**
	 * The two places lives can be shown; the choice is held in livesVisible.
	 */
	public enum NeLivesVisible { FloatingBehindCharacter, InInterface }

	public String toggleOff;
	public String toggleOn;

	public String controllerSelectedOn;
	public String controllerSelectedOff;
	public String controllerSelected;

	// Arrows
	public String elementArrow;
	public String elementArrowDouble;
	public String elementArrowNoFollow;
	public String elementArrowStop;	
	public String elementArrowDoubleStop;
	public String elementArrowStopStop;
	public String elementArrowRound;
	public String elementArrowCurved;
	public String elementArrowEye;
	public String elementArrowField;
	
	public String elementArrowX2;
	public String elementArrowX3;
	public String elementArrowX4;

	public String elementArrowD2;
	public String elementArrowD3;
	public String elementArrowD4;

	public String elementArrowIgnore;
	
	// Lives
	public String elementLife;
	public float elementLifeWidth;
	public float elementLifeHeight;
	public float elementLifeProp;
	
	// Blink
	public String elementBlink;
	public String elementPoof;
	public String elementFlyingPoof;
	public String elementSwimmingPoof;

	
	/**
	 * poofFrequency defaults to 6 and poofY to 0; poofSize has no initializer, so it starts at 0.
	 */
	public int poofFrequency = 6;
	public int poofY = 0;
	public float poofSize;

	public int coinDoublerTime; // length of Coin Doubler power
	public int coinKingTime; // length of Coin King power
	
	public NeCommonAnimations coinCollectAnimation = NeCommonAnimations.Collect; // how a coin is collected

	public int blinkingTime;
	public HashSet<String> multiplyPerCharacter = new HashSet<String>(); // Elements to multiply for every character joining (level wide)

	/**
	 * Maps each coin type to the element name that stands for it; isCoin scans these values.
	 */
	public ArrayMap<NeCoinType, String> coinElements = new ArrayMap<NeCoinType, String>();
	public ArrayMap<String, NeSetBlock> elementsBlocks = new ArrayMap<String, NeSetBlock>();
	public ArrayMap<String, NeBlockType> elementsBlockZones = new ArrayMap<String, NeBlockType>();
	public ArrayMap<String, NePlatformType> elementsPlatforms = new ArrayMap<String, NePlatformType>();	
	public ArrayMap<String, Object> elementsVariables = new ArrayMap<String, Object>();	
	
	public ArrayMap<String,NeFieldType> elementsFields = new ArrayMap<String, NeFieldType>();
	public ArrayMap<String, NeAttachableType> elementsAttachables = new ArrayMap<String, NeAttachableType>();
	public ArrayMap<String, NeHelperType> helpers = new ArrayMap<String, NeHelperType>();
	public ArrayMap<String, MaVariables> helpersVariables = new ArrayMap<String, MaVariables>();

	public ArrayMap<String, NeMotionType> elementsMoving = new ArrayMap<String, NeMotionType>();
	public ArrayMap<String, Float> elementsMovingSpeeds = new ArrayMap<String, Float>();
	
	/**
	 * Returns true when name equals the element name of some coin type in the shared
	 * NePlatformerGame.settings. A coin type with no entry gives null and never matches, since
	 * equals(null) is false. name must not be null whenever NeCoinType has any constant, or the
	 * first equals call throws NullPointerException.
	 */
	public static boolean isCoin ( String name ) {
		for (NeCoinType t : NeCoinType.values()){
			if (name.equals(NePlatformerGame.settings.coinElements.get(t))) return true;
		}
		return false;
	}

	public ArrayMap<String, String> collectablesActions = new ArrayMap<String, String>();
	
	public ArrayMap<String, NeManualAnimations> animatedManually = new ArrayMap<String, NeManualAnimations>();	
	public ArrayMap<String, NeManualAnimations> animatedManuallyRemove = new ArrayMap<String, NeManualAnimations>();
	
	public ArrayMap<String, NeSetAdditionalImage> animatedManuallyImage0before = new ArrayMap<String, NeSetAdditionalImage>();	
	public ArrayMap<String, NeSetAdditionalImage> animatedManuallyImage1before = new ArrayMap<String, NeSetAdditionalImage>();
	public ArrayMap<String, NeSetAdditionalImage> animatedManuallyImage2after = new ArrayMap<String, NeSetAdditionalImage>();
	public ArrayMap<String, NeSetAdditionalImage> animatedManuallyImage3after = new ArrayMap<String, NeSetAdditionalImage>();
	
	/**
	 * Has no default, so it stays null until assigned.
	 */
	public NeLivesVisible livesVisible;
	
	// Monster types
	public ArrayMap<String, NeSetMonster>monsters = new ArrayMap<String, NeSetMonster>();
	public String monstersBubble;
	public int monsterPrize;
	public int bubblePrize;
	
	/**
	 * Unlike the other maps, sounds has no initializer, so it is null until assigned and reading
	 * from it before then throws NullPointerException.
	 */
	public ArrayMap<String, String> sounds;
}
