// Stand-in for Cobblemon: UpShiftPartyBinding, to run the mod here.
package com.cobblemon.mod.common.client.keybind.keybinds;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;

public final class UpShiftPartyBinding extends KeyMapping {
    public static final UpShiftPartyBinding INSTANCE = new UpShiftPartyBinding();

    private UpShiftPartyBinding() { super("key.cobblemon.upshiftparty", InputConstants.Type.KEYSYM, 265, "key.categories.cobblemon"); }
}
