/*
 * A route table for the module_flavor group: BaseApplication hands an instance to ARouter, which
 * fills its route map through loadInto, so KueRouter.push can turn the path into
 * PhoneHealthFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.module_flavor.fragment.PhoneHealthFragment;

import java.util.Map;

/**
 * Registers the fragment routes of the "module_flavor" group. */
public class ARouter$$Group$$module_flavor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the path inside the meta are the same string, and its first segment equals
    // the group name; a second put with this key would replace the entry.
    atlas.put("/module_flavor/phone_health", RouteMeta.build(RouteType.FRAGMENT, PhoneHealthFragment.class, "/module_flavor/phone_health", "module_flavor", null, -1, Integer.MIN_VALUE));
  }
}
