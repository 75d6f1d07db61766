/*
 * Holds a list of keys along with string totals for all keys, effective keys and keys that lost
 * effect. Each count getter turns a null or empty value into "0" and writes it back to the field.
 * The list getter does no such defaulting, so it returns null when no list was set.
 */
package com.obnotro.lock.manage.ui.function.me.bean;

import android.text.TextUtils;

import com.obnotro.lock.manage.bean.BaseBean;

import java.util.List;

public class KeyCount extends BaseBean {
    private String count;
    private List<KeyItem> data;
    //有效数量
    private String effectiveCount;
    private String loseEffectiveCount;

    public String getCount() {
        // For example, if count was set to "", this returns "0" and overwrites the field, so later
        // reads return "0" straight away.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        return count;
    }

    public List<KeyItem> getData() {
        return data;
    }

    public String getEffectiveCount() {
        if (TextUtils.isEmpty(effectiveCount)) {
            effectiveCount = "0";
        }
        return effectiveCount;
    }

    public String getLoseEffectiveCount() {
        if (TextUtils.isEmpty(loseEffectiveCount)) {
            loseEffectiveCount = "0";
        }
        return loseEffectiveCount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<KeyItem> data) {
        this.data = data;
    }

    public void setEffectiveCount(String effectiveCount) {
        this.effectiveCount = effectiveCount;
    }

    public void setLoseEffectiveCount(String loseEffectiveCount) {
        this.loseEffectiveCount = loseEffectiveCount;
    }
}
