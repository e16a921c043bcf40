// Stand-in for Fight or Flight: FightOrFlightMoveConfigModel, to run the mod here.
package me.rufia.fightorflight.config;

/** Fight or Flight's move_config lists: how each move is fought with (the stand-in's own small lists). */
public class FightOrFlightMoveConfigModel {
    public String[] explosive_moves = {"explosion", "selfdestruct"};
    public String[] single_beam_moves = {"flamethrower", "hydropump", "watergun", "icebeam", "dragonpulse", "absorb", "gigadrain"};
    public String[] sound_based_moves = {"hypervoice", "boomburst"};
    public String[] magic_attack_moves = {"psychic", "confusion"};
    public String[] single_bullet_moves = {"ember", "shadowball"};
    public String[] multiple_bullet_moves = {"bulletseed"};
    public String[] single_tracing_bullet_moves = {"aurasphere"};
    public String[] multiple_tracing_bullet_moves = {"swift"};
    /** Physical moves fired as arrows instead of melee swings. */
    public String[] physical_ranged_moves = {"iceshard", "thousandarrows", "dragondarts"};
}
