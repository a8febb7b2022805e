package ixbevik.lib;

/** Layout of the option buttons that MaOptionsScreen builds. */
public class MaOptionPrefs extends MaButtonPrefs {
}
