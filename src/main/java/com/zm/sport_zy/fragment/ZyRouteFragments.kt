/*
 * Empty route destinations that KueRouter builds through their no-argument constructors, so each
 * must keep one.
 */
package com.zm.sport_zy.fragment

import com.zm.common.BaseFragment

// The pages of the "hw_run" routes; the first commit gives them no content.
class ZyLineFragment : BaseFragment()

class ZyWzFragment : BaseFragment()

class ZyLsFragment : BaseFragment()

class ZyLsSetFragment : BaseFragment()
