/*
 * Fills a route table passed in by the caller, mapping four path strings of one group to fragment
 * classes so that a router can look up each class by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.sport_zy.fragment.ZyLineFragment;
import com.zm.sport_zy.fragment.ZyLsFragment;
import com.zm.sport_zy.fragment.ZyLsSetFragment;
import com.zm.sport_zy.fragment.ZyWzFragment;

import java.util.Map;

/**
 * Registers the fragment routes of the "hw_run" group. */
public class ARouter$$Group$$hw_run implements IRouteGroup {
  /**
   * The map belongs to the caller; put replaces any entry already stored under the same path, so
   * loading twice leaves the same four entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path given to RouteMeta.build, along with the group hw_run, a null
    // parameter-type map, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/hw_run/zy_db_line", RouteMeta.build(RouteType.FRAGMENT, ZyLineFragment.class, "/hw_run/zy_db_line", "hw_run", null, -1, Integer.MIN_VALUE));
    atlas.put("/hw_run/zy_uds_wz", RouteMeta.build(RouteType.FRAGMENT, ZyWzFragment.class, "/hw_run/zy_uds_wz", "hw_run", null, -1, Integer.MIN_VALUE));
    atlas.put("/hw_run/zy_ycb_ls", RouteMeta.build(RouteType.FRAGMENT, ZyLsFragment.class, "/hw_run/zy_ycb_ls", "hw_run", null, -1, Integer.MIN_VALUE));
    // This path extends the previous one but is a separate exact key, so each path resolves to its
    // own fragment class.
    atlas.put("/hw_run/zy_ycb_ls_set", RouteMeta.build(RouteType.FRAGMENT, ZyLsSetFragment.class, "/hw_run/zy_ycb_ls_set", "hw_run", null, -1, Integer.MIN_VALUE));
  }
}
