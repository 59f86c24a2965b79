package state

/**
 * The state of the episodes on a title's details screen; the TV details presenter holds one.
 */
class EpisodeStateHolder
