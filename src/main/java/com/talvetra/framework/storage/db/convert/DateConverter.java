/*
 * Stores a Date as its millisecond time in a long column, with 0 standing for a null date. On
 * reading, any value of 0 or below becomes null, so a null date survives the round trip but a date
 * at or before the epoch reads back as null.
 */
package com.talvetra.framework.storage.db.convert;

import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DateConverter implements PropertyConverter<Date,Long> {

    @Override
    public Date convertToEntityProperty(Long databaseValue) {
        return toDate(databaseValue);
    }

    @Override
    public Long convertToDatabaseValue(Date entityProperty) {
        return toDbTime(entityProperty);
    }

    private Date toDate(long dbTime) {
        return dbTime <= 0 ? null : new Date(dbTime);
    }

    private long toDbTime(Date date) {
        return date == null ? 0 : date.getTime();
    }
}
