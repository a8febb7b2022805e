/*
 * Lists the challenges a level can carry and gives each one the sentence shown for it;
 * NotUnlocked's text asks the player to get 3 stars to unlock the challenge.
 */
package ixbevik.cassy;

/**
 * Constants are grouped by kind: monsters, lives and movement, time limits, collectibles and
 * spells, and being seen or flying. Their ordinal values follow this declaration order, so
 * inserting a constant in the middle shifts the ordinals of every later one.
 */
public enum CassyChallengeType {
    NotUnlocked,
    KillAllMonsters,
    KillAllMonstersAndBubbles,
    KillNoMonsters,

    FinishWithZeroLives,
    FinishWithOneLife,
    FinishWithTwoLives,
    FinishWithThreeLives,
    FinishWithFourLives,
    NotLoseASingleLife,
    NeverGoLeft,
    CollectNoCoins,

    /**
     * There are seven time limits: 10 to 30 seconds in steps of 5, then 45 and 60.
     */
    FinishUnder10Seconds,
    FinishUnder15Seconds,
    FinishUnder20Seconds,
    FinishUnder25Seconds,
    FinishUnder30Seconds,
    FinishUnder45Seconds,
    FinishUnder60Seconds,

    CollectBothDiamondAndStamp,
    DontUseSpells,
    DestroyAllDestroyable,

    DoNotBeSeen,
    FinishWithoutFlying,


    ;

    /**
     * Every current constant has its own case returning a fixed string. The switch has no default,
     * so a new constant without a case falls through to the empty string below.
     */
    public String getName() {
        switch(this) {
            case NotUnlocked: return "Get 3 stars to unlock challenge";

            case KillAllMonsters: return "Bubble all monsters";
            case KillAllMonstersAndBubbles: return "Bubble all monsters and pop their bubbles";
            case KillNoMonsters: return "Don't destroy any monsters";

            case FinishWithZeroLives: return "Finish with zero lives";
            case FinishWithOneLife: return "Finish with one life";
            case FinishWithTwoLives: return "Finish with two lives";
            case FinishWithThreeLives: return "Finish with three lives";
            case FinishWithFourLives: return "Finish with four lives";
            case NotLoseASingleLife: return "Never lose a life";
            case NeverGoLeft: return "Never go left";
            case CollectNoCoins: return "Collect zero coins";

            case FinishUnder10Seconds: return "Finish under 10 seconds";
            case FinishUnder15Seconds: return "Finish under 15 seconds";
            case FinishUnder20Seconds: return "Finish under 20 seconds";
            case FinishUnder25Seconds: return "Finish under 25 seconds";
            case FinishUnder30Seconds: return "Finish under 30 seconds";
            case FinishUnder45Seconds: return "Finish under 45 seconds";
            case FinishUnder60Seconds: return "Finish under 60 seconds";

            case CollectBothDiamondAndStamp: return "Collect diamond & stamp together";
            case DontUseSpells: return "Finish without casting a single spell";
            case DestroyAllDestroyable: return "Destroy all destructable blocks";
            case DoNotBeSeen: return "Do not be seen by any monsters";
            case FinishWithoutFlying: return "Finish without using the magic carpet";

        }
        // This return is also needed for the method to compile, because a switch statement over an
        // enum does not count as covering every path.
        return "";
    }
}
