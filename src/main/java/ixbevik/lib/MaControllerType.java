/*
 * Known controller kinds; MaControllerSetting saves them by ordinal, so reordering them changes
 * what saved settings load as.
 */
package ixbevik.lib;

public enum MaControllerType {
    FireTVRemote,
    FireTVRemoteHorizontal,
    FireTVController,
    AndroidTVRemote,
    AndroidTVController,
    ShieldOriginal,
    ShieldController,
    AsusTVController,
    Keyboard,
    OUYAController,
    XBoxController,
    PlayStationController,
    JessTech,
    GSGamepad,
    Generic,
    OnScreen,
}
