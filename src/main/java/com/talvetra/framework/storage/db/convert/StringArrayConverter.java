/*
 * Stores a String array in a single text column by joining its elements with commas, and splits
 * the stored text on commas when reading it back.
 */
package com.talvetra.framework.storage.db.convert;

import android.text.TextUtils;

import com.talvetra.wwutil.StringUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringArrayConverter implements PropertyConverter<String[],String> {

    /**
     * 把数据库中的字符串转换为数组
     * @param databaseValue 数据库中的值
     * @return
     */
    @Override
    public String[] convertToEntityProperty(String databaseValue) {
        String[] split = null;
        // A null or empty stored string yields a null array rather than an empty one, so callers
        // of the entity field must handle null.
        if (!TextUtils.isEmpty(databaseValue)) {
            split = StringUtils.str2Arr(databaseValue, ",");
        }
        return split;
    }

    /**
     * 返回数据库字段类型对应的值
     * @param entityProperty 需要转换为数据库中的值
     * @return
     */
    @Override
    public String convertToDatabaseValue(String[] entityProperty) {
        //因为是 String 类型存入数据库，所以这里按照逗号分割连接为一个字符串
        return StringUtils.join(entityProperty, ",");
    }
}
