/*
 * Coin variants; NeCoin selects its animation and value from these.
 */
package ixbevik.newton;

public enum NeCoinType {
	Normal,
	Flying,
	Timed,
	Gem1,
	Gem2,
	Gem3,
	Gem4,
	Gem5,
	Gem6,
	Gem7,
	Gem8,
	Gem9,
	Gem10,
	Double,
	Doubler,
	King,
	Queen,
	Rotator,
	Tenner
}
