package com.talvetra.framework.bean;

/**
 * A list row holding one bean and the row type it is shown with.
 */
public class BeanWrapper {

    private Object bean;
    private Integer type;

    public BeanWrapper(Object bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public Object getBean() {
        return bean;
    }

    public Integer getType() {
        return type;
    }
}
