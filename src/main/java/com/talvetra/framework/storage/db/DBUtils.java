/*
 * Gives entity classes one shared data-access layer built on greenDAO. Each operation first asks
 * the subclass's checkDB whether the database can be used, then gets the dao for the entity class
 * from daoSession through getMomoDao and hands the work to that dao or to a greenDAO QueryBuilder.
 * Filters arrive in one of three forms: parallel arrays of properties and values (optionally with
 * operator strings) that are ANDed together, raw SQL strings with bound arguments, or IN lists.
 * When checkDB is false, writes do nothing, and reads return an empty list, null, an empty string,
 * an empty array or zero. insertAfterDelete is the only method that begins a transaction
 * explicitly.
 */
package com.talvetra.framework.storage.db;

import com.talvetra.framework.storage.db.session.IDBSession;
import com.talvetra.wwutil.log.Log4Android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.talvetra.framework.storage.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 关于insert，insertTx
 * 1、insert,update，insertTx最好在database上开启事务进行操作
 * 2、在database上开启事务后在进行分页或者其他操作
 */
public abstract class DBUtils {
	/**
	 * Session that every operation uses, once checkDB allows it, to look up the dao for an entity
	 * class. This class never assigns it, so it must be set before any operation gets past
	 * checkDB.
	 */
	protected IDBSession daoSession;

	/**
	 * The dao is picked from the object's runtime class, so a null object throws as soon as
	 * checkDB passes.
	 */
	public void insert(Object object) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(object.getClass());
			daoClass.insert(object);

		}
	}

	/**
	 * The dao is picked by cls, not by the classes of the list elements, and the whole list goes
	 * to the dao's insertInTx.
	 */
	public <T> void insert(List<T> objects, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.insertInTx(objects);
		}
	}

	/**
	 * 删除满足条件的数据，然后重新插入数据，如果where为空，则删除所有数据
	 */
	public <T> void insertAfterDelete(List<T> objects, Property where, Object whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);

			// The delete and the insert share one transaction begun here. setTransactionSuccessful
			// is reached only if both finish without throwing. On an exception the error is logged
			// and swallowed, and endTransaction in finally closes the transaction without it
			// having been marked successful.
			try {
				daoClass.getDatabase().beginTransaction();
				if (where == null) {
					// 删除所有数据
					deleteAll(cls);
				} else {
					// 删除条件数据
					delete(where, whereValue, cls);
				}
				daoClass.insertInTx(objects);
				daoClass.getDatabase().setTransactionSuccessful();
			} catch (Exception e) {
				Log4Android.e(e);
			} finally {
				daoClass.getDatabase().endTransaction();
			}
		}
	}

	/**
	 * The dao is chosen from the object's runtime class, as in insert(Object).
	 */
	public void insertOrReplace(Object object) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(object.getClass());
			daoClass.insertOrReplace(object);
		}

	}

	/**
	 * insert or replace can update value.
	 */
	public <T> void insertOrReplace(Collection<T> collection, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.insertOrReplaceInTx(collection);
		}

	}

	/**
	 * The dao is chosen from the runtime class of the entity passed in.
	 */
	public void delete(Object object) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(object.getClass());
			daoClass.delete(object);
		}
	}

	public <T> void deleteByKey(Object key, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.deleteByKey(key);
		}

	}

	/**
	 * A null where means no filter. For example, delete(null, 5, cls) removes every row through
	 * deleteAll and ignores the 5. Otherwise the single pair is wrapped into one-element arrays.
	 */
	public <T> void delete(Property where, Object whereValue, Class<T> cls) {
		if (where == null) {
			deleteAll(cls);
		} else {
			delete(new Property[] { where }, new Object[] { whereValue }, cls);
		}

	}

	/**
	 * where and whereValue are parallel: entry i becomes where[i] = whereValue[i], and the
	 * QueryBuilder ANDs the entries. whereValue must be at least as long as where, or indexing it
	 * throws.
	 */
	public <T> void delete(Property[] where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			for (int i = 0; i < where.length; ++i) {
				queryBuilder.where(where[i].eq(whereValue[i]));
			}
			DeleteQuery deleteQuery = queryBuilder.buildDelete();
			// Rows are removed in SQL only. Entities the dao already holds in its identity scope
			// are not detached by this call.
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}

	}

	/**
	 * eqType[i] picks the comparison for entry i. For example, where {A, B}, values {18, "x"} and
	 * eqType {">=", "="} produce A >= 18 AND B = "x". All three arrays must cover where.length.
	 */
	public <T> void delete(Property[] where, Object[] whereValue, String[] eqType, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			for (int i = 0; i < where.length; ++i) {
				Property property = where[i];
				Object propertyV = whereValue[i];
				String s = eqType[i];
				assWhereCondition(queryBuilder, property, propertyV, s);
			}
			DeleteQuery deleteQuery = queryBuilder.buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}
	}

	public <T> void delete(String where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// createSqlDelete with null columns yields only DELETE FROM and the table name. The
			// where text is therefore appended verbatim and must carry its own leading space and
			// WHERE keyword, for example " WHERE id=?" with whereValue {7}.
			String sql = SqlUtils.createSqlDelete(daoClass.getTablename(), null);
			sql = sql + where;
			Log4Android.i("delete sql: " + sql);
			// The ? placeholders in the appended text are bound from whereValue by execSQL.
			daoClass.getDatabase().execSQL(sql, whereValue);
		}
	}

	public <T> void deleteAll(Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.deleteAll();
		}
	}

	/**
	 * The dao is chosen from the object's runtime class; the row to change is identified by that
	 * entity.
	 */
	public void update(Object object) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(object.getClass());
			daoClass.update(object);
		}
	}

	/**
	 * The update overloads only pick the dao for cls and forward their arguments unchanged to the
	 * matching AbstractDao method. How a plain Object where selects rows is decided there.
	 */
	public <T> void update(Property setField, Object setValue, Object where, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.update(setField, setValue, where);
		}
	}

	public <T> void update(Property[] setField, Object[] setValue, Object where, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.update(setField, setValue, where);
		}
	}

	public <T> void update(Property setField, Object setValue, Property where, Object whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.update(setField, setValue, where, whereValue);
		}
	}

	public <T> void update(Property setField, Object setValue, Property[] whereProperties, Object[] whereValues,
						   Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.update(setField, setValue, whereProperties, whereValues);
		}
	}

	public <T> void updateIn(Property setField, Object setValue, Property inField, Object[] inValue, Class<T> cls) {
		// Passes a null single where, so the seven-argument overload takes its IN-only branch.
		updateIn(setField, setValue, inField, inValue, (Property) null, null, cls);
	}

	public <T> void updateIn(Property setField, Object setValue, Property inField, Object[] inValue, Property where,
							 Object whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// With a where property, rows must match both the equality and the IN list; without
			// one, only the IN list filters.
			if (null != where) {
				daoClass.updateIn(setField, setValue, where, whereValue, inField, inValue);
			} else {
				daoClass.updateIn(setField, setValue, inField, inValue);
			}
		}
	}

	public <T> void updateIn(Property setField, Object setValue, Property inField, Object[] inValue,
							 Property[] whereProperties, Object[] whereValues, Class<T> cls) {
		// Wraps the single set pair into one-element arrays so the array-based updateIn does the
		// work.
		updateIn(new Property[] { setField }, new Object[] { setValue }, inField, inValue, whereProperties,
				whereValues, cls);
	}

	public <T> void updateIn(Property[] setField, Object[] setValue, Property inField, Object[] inValue,
							 Property[] whereProperties, Object[] whereValues, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// The dao method takes the where arrays before the IN field, which is the reverse of
			// this method's parameter order.
			daoClass.updateIn(setField, setValue, whereProperties, whereValues, inField, inValue);

		}
	}

	public <T> void update(Map<Property, Object> updateMap, Object where, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// Both arrays are sized from the map, and i advances once per entry so the field and
			// its value stay at the same index. For example, {A→1, B→2} gives setField {A, B} and
			// setValue {1, 2} in the map's iteration order. An empty map passes zero-length
			// arrays.
			Property[] setField = new Property[updateMap.size()];
			Object[] setValue = new Object[updateMap.size()];
			int i = 0;
			Iterator iterator = updateMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Property, Object> entry = (Entry<Property, Object>) iterator.next();
				setField[i] = entry.getKey();
				setValue[i] = entry.getValue();
				++i;
			}
			daoClass.update(setField, setValue, where);

		}
	}

	public <T> void update(Property[] setField, Object[] setValue, Property[] where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			daoClass.update(setField, setValue, where, whereValue);

		}
	}

	// common list
	// ////////////////////////////////////////////////////////////////////////////////
	public <T> List<T> list(Property findBy, Object value, Class<T> cls) {
		// The list convenience overloads fill in defaults and all end in the array-based list
		// below: a null orderBy leaves the order unset, and an offset of -1 turns paging off.
		return list(findBy, value, null, false, cls);
	}

	public <T> List<T> list(Property findBy, Object value, Property orderBy, boolean isAsc, Class<T> cls) {
		return list(findBy, value, orderBy, isAsc, -1, -1, cls);
	}

	public <T> List<T> list(Property findBy, Object value, boolean isAsc, int offset, int limit, Class<T> cls) {
		// isAsc has no effect here because orderBy is passed as null.
		return list(findBy, value, null, isAsc, offset, limit, cls);
	}

	public <T> List<T> list(Property findBy, Object value, Property orderBy, boolean isAsc, int offset, int limit,
							Class<T> cls) {
		return list(new Property[] { findBy }, new Object[] { value }, orderBy, isAsc, offset, limit, cls);
	}

	public <T> List<T> list(Property[] findBy, Object[] value, Class<T> cls) {
		return list(findBy, value, null, false, cls);
	}

	public <T> List<T> list(Property[] findBy, Object[] value, Property orderBy, boolean isAsc, Class<T> cls) {
		return list(findBy, value, orderBy, isAsc, -1, -1, cls);
	}

	public <T> List<T> list(Property[] findBy, Object[] value, int offset, int limit, Class<T> cls) {
		return list(findBy, value, null, false, offset, limit, cls);
	}

	/**
	 * Equality conditions are ANDed in array order, then ordering and paging are applied before
	 * the query runs.
	 */
	public <T> List<T> list(Property[] findBy, Object[] value, Property orderBy, boolean isAsc, int offset, int limit,
							Class<T> cls) {
		List<T> list = null;
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			for (int i = 0; i < findBy.length; ++i) {
				queryBuilder.where(findBy[i].eq(value[i]));
			}
			if (orderBy != null) {
				if (isAsc) {
					queryBuilder.orderAsc(orderBy);
				} else {
					queryBuilder.orderDesc(orderBy);
				}
			}
			// Paging applies only when offset is 0 or more, and limit is set along with it. For
			// example, offset 20 and limit 10 return the 21st to 30th matching rows in the chosen
			// order.
			if (offset >= 0) {
				queryBuilder.offset(offset).limit(limit);
			}
			list = queryBuilder.list();
		} else {
			// Returns a new empty list rather than null when checkDB is false, so callers can
			// iterate the result without a null check.
			return new ArrayList<>(1);
		}
		return list;

	}

	/**
	 * Same flow as the equality version, but each condition's operator comes from eqType through
	 * assWhereCondition, so eqType must be as long as findBy.
	 */
	public <T> List<T> list(Property[] findBy, Object[] value, String[] eqType, Property orderBy, boolean isAsc,
							int offset, int limit, Class<T> cls) {
		List<T> list = null;
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			for (int i = 0; i < findBy.length; ++i) {
				Property property = findBy[i];
				Object propertyV = value[i];
				String s = eqType[i];
				assWhereCondition(queryBuilder, property, propertyV, s);
			}
			if (orderBy != null) {
				if (isAsc) {
					queryBuilder.orderAsc(orderBy);
				} else {
					queryBuilder.orderDesc(orderBy);
				}
			}
			if (offset >= 0) {
				queryBuilder.offset(offset).limit(limit);
			}
			list = queryBuilder.list();
		} else {
			return new ArrayList<>(1);
		}
		return list;

	}

	public <T> List<T> list(String where, Object[] whereValue, Class<T> cls) {
		List<T> list = null;
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			// A StringCondition is a raw SQL fragment placed after the query's own WHERE, so
			// unlike delete(String, ...) the where text has no WHERE keyword. Its ? placeholders
			// take values from whereValue.
			queryBuilder.where(new WhereCondition.StringCondition(where, whereValue));
			list = queryBuilder.list();
		} else {
			return new ArrayList<>(1);
		}
		return list;
	}

	public <T> List<T> list(String where, Object[] whereValue, Property orderBy, boolean isAsc, Class<T> cls) {
		List<T> list = null;
		AbstractDao daoClass;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			// Same raw fragment rules as list(String, Object[], Class), with optional ordering
			// added afterwards.
			queryBuilder.where(new WhereCondition.StringCondition(where, whereValue));
			if (orderBy != null) {
				if (isAsc) {
					queryBuilder.orderAsc(orderBy);
				} else {
					queryBuilder.orderDesc(orderBy);
				}
			}
			list = queryBuilder.list();
		} else {
			return new ArrayList<>(1);
		}
		return list;
	}

	public <T> List<T> listAll(Class<T> cls) {
		return listAll(null, false, cls);
	}

	public <T> List<T> listAll(Property orderBy, boolean isAsc, Class<T> cls) {
		AbstractDao daoClass;
		List<T> result = null;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder;

			// Without an order the dao's loadAll is used directly. Otherwise a query builder
			// applies orderAsc or orderDesc before listing.
			if (orderBy != null) {
				queryBuilder = daoClass.queryBuilder();
				if (isAsc) {
					result = queryBuilder.orderAsc(orderBy).list();
				} else {
					result = queryBuilder.orderDesc(orderBy).list();
				}
			} else {
				result = daoClass.loadAll();
			}
		} else {
			return new ArrayList<>(1);
		}

		return result;
	}

	public <T> List<T> listIn(Property inField, Object[] inValue, Class<T> cls) {
		return listIn(inField, inValue, null, false, cls);
	}

	public <T> List<T> listIn(Property inField, Object[] inValue, Property orderByWhereField, boolean isAsc,
							  Class<T> cls) {
		List<T> list;
		AbstractDao daoClass;
		QueryBuilder queryBuilder;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// Matches rows whose inField value is one of inValue; ordering is optional.
			queryBuilder = daoClass.queryBuilder().where(inField.in(inValue));
			if (orderByWhereField != null) {
				if (isAsc) {
					queryBuilder.orderAsc(orderByWhereField);
				} else {
					queryBuilder.orderDesc(orderByWhereField);
				}
			}
			list = queryBuilder.list();
		} else {
			list = new ArrayList<>(1);
		}
		return list;
	}

	public <T> List<T> listIn(Property inField, Object[] inValue, Property where, Object whereValue,
							  Property orderByWhereField, boolean isAsc, Class<T> cls) {
		// A null where becomes a null array, so the equality loop in the overload below is skipped
		// and whereValue is ignored.
		return listIn(inField, inValue, where == null ? null : new Property[] { where }, new Object[] { whereValue },
				orderByWhereField, isAsc, cls);
	}

	public <T> List<T> listIn(Property inField, Object[] inValue, Property[] where, Object[] whereValue,
							  Property orderByWhereField, boolean isAsc, Class<T> cls) {
		List<T> list;
		AbstractDao daoClass;
		QueryBuilder queryBuilder;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			queryBuilder = daoClass.queryBuilder().where(inField.in(inValue));
			// The null check lets callers ask for the IN filter alone. Otherwise each where[i] =
			// whereValue[i] is ANDed onto the IN condition.
			if (where != null) {
				for (int i = 0; i < where.length; ++i) {
					queryBuilder.where(where[i].eq(whereValue[i]));
				}
			}
			if (orderByWhereField != null) {
				if (isAsc) {
					queryBuilder.orderAsc(orderByWhereField);
				} else {
					queryBuilder.orderDesc(orderByWhereField);
				}
			}
			list = queryBuilder.list();
		} else {
			list = new ArrayList<>(1);
		}
		return list;
	}

	public <T> void get(T entity) {
		AbstractDao momoAbstractDao;
		// A null entity is skipped silently. Otherwise the dao's refresh reloads the entity's
		// fields in place.
		if (checkDB() && entity != null) {
			momoAbstractDao = daoSession.getMomoDao(entity.getClass());
			momoAbstractDao.refresh(entity);
		}
	}

	/**
	 * Loads by primary key through the dao; null is returned when checkDB is false.
	 */
	public <T> T get(Object key, Class<T> cls) {
		AbstractDao daoClass;
		T result = null;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			result = (T) daoClass.load(key);
		}
		return result;
	}

	/**
	 * Returns "" when checkDB is false; otherwise the value comes from the dao's getFiled.
	 */
	public <T> String getField(Property getField, String key, Class<T> cls) {
		AbstractDao daoClass;
		String result = "";
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			result = daoClass.getFiled(getField, key);
		}
		return result;
	}

	public <T> String getField(Property getField, Property where, String whereValue, Class<T> cls) {
		AbstractDao daoClass;
		String result = "";
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			result = daoClass.getFiled(getField, where, whereValue);
		}
		return result;
	}

	/**
	 * where and whereValue go to the dao as given; "" is returned when checkDB is false.
	 */
	public <T> String getField(Property getField, Property[] where, String[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		String result = "";
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			result = daoClass.getFiled(getField, where, whereValue);
		}
		return result;
	}

	/**
	 * The dao's list is copied into an array sized exactly to it; checkDB false gives a
	 * zero-length array.
	 */
	public <T> String[] arrayFiled(Property getField, Property where, String whereValue, Class<T> cls) {
		AbstractDao daoClass;
		String[] result = new String[0];
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			List<String> list = daoClass.arrayFiled(getField, where, whereValue);
			String[] stringArray = new String[list.size()];
			result = list.toArray(stringArray);
		}
		return result;
	}

	/**
	 * Maps an operator string to a greenDAO condition and ANDs it onto queryBuilder. Any string
	 * outside the six listed, such as "<>", falls back to equality. A null s throws
	 * NullPointerException from the string switch.
	 */
	private void assWhereCondition(QueryBuilder queryBuilder, Property property, Object propertyV, String s) {
		switch (s) {
		case "=":
			queryBuilder.where(property.eq(propertyV));
			break;
		case "!=":
			queryBuilder.where(property.notEq(propertyV));
			break;
		case ">":
			queryBuilder.where(property.gt(propertyV));
			break;
		case "<":
			queryBuilder.where(property.lt(propertyV));
			break;
		case ">=":
			queryBuilder.where(property.ge(propertyV));
			break;
		case "<=":
			queryBuilder.where(property.le(propertyV));
			break;
		default:
			queryBuilder.where(property.eq(propertyV));
		}
	}

	/**
	 * Whether a row with the given primary key exists.
	 */
	public <T> boolean checkExist(Object key, Class<T> cls) {
		return count(key, cls) > 0;
	}

	/**
	 * Whether a row whose property equals the given value exists.
	 */
	public <T> boolean checkExist(Property where, Object whereValue, Class<T> cls) {
		return count(where, whereValue, cls) > 0;
	}

	/**
	 * Counts every row of the table for cls; 0 is returned when checkDB is false.
	 */
	public <T> long count(Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			result = daoClass.count();
		}
		return result;
	}

	public <T> long count(Object key, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// Counts rows whose primary-key property equals key, so checkExist never loads the
			// entity itself.
			result = daoClass.queryBuilder().where(daoClass.getPkProperty().eq(key)).count();
		}
		return result;
	}

	public <T> long count(Property where, Object whereValue, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// Counts rows where this single property equals whereValue; checkExist(Property, ...)
			// relies on a result above 0.
			result = daoClass.queryBuilder().where(where.eq(whereValue)).count();
		}
		return result;
	}

	public <T> long count(Property[] where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			// Same parallel-array rule as the list overloads; an empty where array adds no
			// condition.
			for (int i = 0; i < where.length; ++i) {
				queryBuilder.where(where[i].eq(whereValue[i]));
			}
			result = queryBuilder.count();
		}
		return result;
	}

	/**
	 * Operator-aware count, where eqType[i] gives the comparison for entry i as in the delete and
	 * list variants.
	 */
	public <T> long count(Property[] where, Object[] whereValue, String[] eqType, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			for (int i = 0; i < where.length; ++i) {
				Property property = where[i];
				Object propertyV = whereValue[i];
				String s = eqType[i];
				assWhereCondition(queryBuilder, property, propertyV, s);
			}
			result = queryBuilder.count();
		}
		return result;
	}

	public <T> long count(String where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			// The where text is a raw fragment without the WHERE keyword, bound from whereValue.
			result = queryBuilder.where(new WhereCondition.StringCondition(where, whereValue)).count();
		}
		return result;
	}

	public <T> long countIn(Property inField, Object[] inValue, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			// Counts rows whose inField value is one of inValue.
			result = daoClass.queryBuilder().where(inField.in(inValue)).count();
		}
		return result;
	}

	public <T> long countIn(Property inField, Object[] inValue, Property[] where, Object[] whereValue, Class<T> cls) {
		AbstractDao daoClass;
		long result = 0;
		if (checkDB()) {
			daoClass = daoSession.getMomoDao(cls);
			QueryBuilder queryBuilder = daoClass.queryBuilder();
			queryBuilder.where(inField.in(inValue));
			// Unlike listIn, where is not null-checked here, so it must be non-null, and
			// whereValue must match its length.
			for (int i = 0; i < where.length; ++i) {
				queryBuilder.where(where[i].eq(whereValue[i]));
			}
			result = queryBuilder.count();
		}
		return result;
	}

	/**
	 * Left to subclasses, which are given the session when they are initialised.
	 */
	protected abstract void init(IDBSession session);

	/**
	 * Called at the start of each operation; daoSession is used only after it returns true.
	 */
	protected abstract boolean checkDB();

	/**
	 * Release of the database is left to subclasses.
	 */
	protected abstract void close();

}
