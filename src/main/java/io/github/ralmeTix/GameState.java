/*
 * States one match passes through, in the order the game uses them.
 */
package io.github.ralmeTix;

public enum GameState {
    WAITING,
    COUNTDOWN,
    RUNNING,
    ENDING
}
