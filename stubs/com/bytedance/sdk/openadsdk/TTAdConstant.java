// Stand-in for Pangle's TTAdConstant: the ad network is not rebuilt, only the scene the project names.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
