/*
 * Maps a Boolean entity property to an integer column and back: true is stored as 1 and false as
 * 0, and on reading only the value 1 becomes true, so any other stored number reads back as false.
 */
package com.talvetra.framework.storage.db.convert;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Description :数据库自定义类型
 *    数据库查询一般用0代表 false，1-true。
 */

public class BooleanConverter implements PropertyConverter<Boolean, Integer> {

    @Override
    public Boolean convertToEntityProperty(Integer databaseValue) {
        return databaseValue == 1;
    }

    @Override
    public Integer convertToDatabaseValue(Boolean entityProperty) {
        return entityProperty?1:0;
    }
}
