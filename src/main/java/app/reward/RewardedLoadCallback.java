package app.reward;

/** Base class for ad load callback. */
public abstract class RewardedLoadCallback extends adload.BaseLoadCallback {}
