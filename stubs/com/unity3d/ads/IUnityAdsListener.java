// Stand-in for Unity Ads' listener type (an ad service, not rebuilt here); the app only keeps
// references to it.
package com.unity3d.ads;

public interface IUnityAdsListener {
}
