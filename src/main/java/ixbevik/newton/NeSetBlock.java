/*
 * Value holder describing a block: its type, a string kept in empty, a toRemove count, two
 * animation names, a start animation and an out direction. The four constructors cover every
 * combination of passing or leaving out the start animation and the out value.
 */
package ixbevik.newton;

public class NeSetBlock {
	public NeBlockType type;
	public String empty;
	public int toRemove;
	public String animationOne;
	public String animationAll;
	/**
	 * Stays Top unless a constructor taking iout overrides it.
	 */
	public NeBlockOutType out = NeBlockOutType.Top;
	public NeCommonAnimations animationStart;
	
	public NeSetBlock(NeBlockType itype, String iempty, int itoRemove, String ianimationOne, String ianimationAll, NeCommonAnimations ianimationStart, NeBlockOutType iout) {
		type=itype;
		empty=iempty;
		toRemove=itoRemove;
		animationOne=ianimationOne;
		animationAll=ianimationAll;
		animationStart=ianimationStart;
		out=iout;
	}
	
	public NeSetBlock(NeBlockType itype, String iempty, int itoRemove, String ianimationOne, String ianimationAll, NeCommonAnimations ianimationStart) {
		type=itype;
		empty=iempty;
		toRemove=itoRemove;
		animationOne=ianimationOne;
		animationAll=ianimationAll;
		animationStart=ianimationStart;
	}

	/**
	 * No start animation given, so it becomes None.
	 */
	public NeSetBlock(NeBlockType itype, String iempty, int itoRemove, String ianimationOne, String ianimationAll, NeBlockOutType iout) {
		type=itype;
		empty=iempty;
		toRemove=itoRemove;
		animationOne=ianimationOne;
		animationAll=ianimationAll;
		animationStart=NeCommonAnimations.None;
		out=iout;
	}
	
	/**
	 * Both left out: start animation None, out stays Top.
	 */
	public NeSetBlock(NeBlockType itype, String iempty, int itoRemove, String ianimationOne, String ianimationAll) {
		type=itype;
		empty=iempty;
		toRemove=itoRemove;
		animationOne=ianimationOne;
		animationAll=ianimationAll;
		animationStart=NeCommonAnimations.None;
	}
}
