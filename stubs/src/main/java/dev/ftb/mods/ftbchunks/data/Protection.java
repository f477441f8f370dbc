// Stand-in for FTB Chunks' Protection: the kind of action a claim is asked about.
package dev.ftb.mods.ftbchunks.data;

public enum Protection { EDIT_BLOCK }
