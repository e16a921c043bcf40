// Stand-in for Forge 47: Dist, to run the mod here.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
