// Stand-in for FTB Chunks' ClaimResult: whether a claim (or a check-only claim) succeeded.
package dev.ftb.mods.ftbchunks.data;

public enum ClaimResult {
    SUCCESS, ALREADY_CLAIMED;

    public boolean isSuccess() { return this == SUCCESS; }
}
