package host;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sees every navigation the app asks ARouter for (path and extras), found or not, and lets it go on.
 * ARouter looks this service up before each navigation; the tests' route tables register it.
 */
@Route(path = "/host/routeRecorder")
public class RouteRecorder implements PretreatmentService {

    /**
     * The list is held by this provider instance. AppProcess empties ARouter's tables before each
     * test, so each test records into a new instance.
     */
    private final List<Postcard> requests = new ArrayList<>();

    @Override
    public boolean onPretreatment(Context context, Postcard postcard) {
        requests.add(postcard);
        // Returning true lets the navigation go on; false would stop it here.
        return true;
    }

    @Override
    public void init(Context context) {
    }

    /** The last navigation to path since ARouter started, or null. */
    public static Postcard last(String path) {
        // This throws if no RouteRecorder is the registered PretreatmentService, since a null or
        // other instance cannot give requests.
        List<Postcard> requests = ((RouteRecorder) ARouter.getInstance().navigation(PretreatmentService.class)).requests;
        // The search runs from the end, so the latest of repeated navigations to one path is
        // returned.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getPath().equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }
}
