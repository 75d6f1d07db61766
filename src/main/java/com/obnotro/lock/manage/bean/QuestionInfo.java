/*
 * Stores a title and detail text, plus a data list of further QuestionInfo items, so one instance
 * can act as a container whose entries are the same type.
 */
package com.obnotro.lock.manage.bean;

import java.util.List;

public class QuestionInfo extends  BaseBean {

    private List<QuestionInfo> data;
    private String detail;
    private String title;

    public List<QuestionInfo> getData() {
        return this.data;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTitle() {
        return this.title;
    }

    public void setData(List<QuestionInfo> data) {
        this.data = data;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
