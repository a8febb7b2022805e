/*
 * Adds an optional top fixture to the wheeled nucleus; setData tags it Top, CharacterTop or
 * MonsterTop, the same way the parent tags the wheel as legs.
 */
package ixbevik.newton;

import com.badlogic.gdx.physics.box2d.Fixture;

public class NeNucleusWheeledWithTop extends NeNucleusWheeled {
	Fixture top;

	@Override
	public void setData(NeElementType type, int number, Object actor) {
		super.setData(type, number, actor);
		if (top != null) {
			NeElementType typetop = NeElementType.Top;
			if (type == NeElementType.Character) {
				typetop = NeElementType.CharacterTop;
			} else if (type == NeElementType.Monster) {
				typetop = NeElementType.MonsterTop;
			}
			top.setUserData(new NeElementData(typetop, number, actor));
		}
	}
}
