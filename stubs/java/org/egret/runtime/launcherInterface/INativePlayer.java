/*
 * Stand-in for the Egret Native runtime's INativePlayer (the game engine is not rebuilt here):
 * only the nested callback type that MessageManager registers.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
