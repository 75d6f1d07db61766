/*
 * Empty subclass of BaseBean that device beans such as LockInfo extend.
 */
package com.obnotro.lock.manage.bean.device;

import com.obnotro.lock.manage.bean.BaseBean;

public class Device extends BaseBean {

}
