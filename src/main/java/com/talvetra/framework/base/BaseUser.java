/*
 * Plain user holder: id defaults to "100000", the other fields to null or 0.
 */
package com.talvetra.framework.base;

public class BaseUser {

    public String id = "100000";
    public String name;
    public String avator;
    public int sex;
    public int age;


}
