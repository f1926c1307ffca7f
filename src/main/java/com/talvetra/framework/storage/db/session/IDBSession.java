package com.talvetra.framework.storage.db.session;

import com.talvetra.framework.storage.AbstractDao;

/**
 * A database session that hands out the DAO of an entity class (DBUtils reaches every table
 * through it).
 */
public interface IDBSession {

    AbstractDao getMomoDao(Class<?> entityClass);
}
