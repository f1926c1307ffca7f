/*
 * Stores a List of strings in one text column as comma-joined text and rebuilds the list by
 * splitting on commas when reading.
 */
package com.talvetra.framework.storage.db.convert;

import android.text.TextUtils;

import com.talvetra.wwutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Description :StringList类型和String类型相互转化器
 *    greenDao默认不支持List集合类型的数据存到数据库里面去，所有需要进行转换
 */

public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        List<String> stringList = null;
        if(!TextUtils.isEmpty(databaseValue)){
            String[] array = StringUtils.str2Arr(databaseValue, ",");
            // Arrays.asList returns a fixed-size list backed by the split array, so add or remove
            // on a loaded entity's list throws UnsupportedOperationException.
            stringList = Arrays.asList(array);
        }else {
            // Empty or null column text yields an empty, growable list instead of null.
            stringList =  new ArrayList<String>(1);
        }
        return stringList;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return StringUtils.join(entityProperty,",");
    }
}
