/*
 * Keeps one static list of weakly held Unity Ads listeners, so being listed doesn't keep a
 * listener alive.
 */
package ads.unity;

import com.unity3d.ads.IUnityAdsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdListeners {


    public static List<
            WeakReference<IUnityAdsListener>> listeners =
            new ArrayList<WeakReference<IUnityAdsListener>>();
}
