// Stand-in for Cobblemon: DownShiftPartyBinding, to run the mod here.
package com.cobblemon.mod.common.client.keybind.keybinds;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;

public final class DownShiftPartyBinding extends KeyMapping {
    public static final DownShiftPartyBinding INSTANCE = new DownShiftPartyBinding();

    private DownShiftPartyBinding() { super("key.cobblemon.downshiftparty", InputConstants.Type.KEYSYM, 264, "key.categories.cobblemon"); }
}
