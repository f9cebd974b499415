/*
 * Route destination for /module_flavor/phone_health, built by KueRouter through its no-argument
 * constructor.
 */
package com.zm.module_flavor.fragment

import com.zm.common.BaseFragment

class PhoneHealthFragment : BaseFragment()
