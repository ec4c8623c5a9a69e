/*
 * Converts between in-app model objects and Realm database objects by reflection, one field at a
 * time, in both directions. toDBModel and fromDBModel each create a fresh target through a stored
 * no-arg constructor and pass it to one of two overloaded parse methods, chosen by argument order:
 * (RealmObject, Realmable) reads and (Realmable, RealmObject) writes. Each parse walks the fields
 * ReflectionUtils reports for the in-app class and skips those the model marks as ignored.
 * Primitives and plain values are copied, nested models recurse into parse, and enums pass as a
 * value or an ordinal. Collections and arrays become RealmLists whose primitive elements are
 * wrapped in one-value Realm objects, and maps throw. List and array element types get their own
 * parser instances, so the only state is the two constructors.
 */
package com.pelraro.db.realm;

import com.cedarsoftware.util.ReflectionUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;

/**
 * Pairs one in-app model type F with its Realm counterpart T. An instance keeps only the two
 * constructors, so it can be reused for any number of conversions of that pair.
 */
public class RealmParser<F extends Realmable, T extends RealmObject> {

    /**
     * Builds the empty in-app object that fromDBModel fills.
     */
    private Constructor<F> _realmableConstructor;
    /**
     * Builds the empty Realm object that toDBModel fills.
     */
    private Constructor<T> _dbModelConstructor;

    /**
     * Each no-arg constructor is looked up first among public constructors and then among all
     * constructors declared on the class. If a class has no no-arg constructor at all, the
     * fallback's NoSuchMethodException propagates out of this constructor. Callers inside this
     * class pass element classes taken from generic type arguments through raw types.
     */
    public RealmParser(Class<F> realmable, Class<T> dbmodel) throws NoSuchMethodException {
        try {
            _realmableConstructor = realmable.getConstructor();
        } catch(NoSuchMethodException e) {
            _realmableConstructor = realmable.getDeclaredConstructor();
        }

        try {
            _dbModelConstructor = dbmodel.getConstructor();
        } catch(NoSuchMethodException e) {
            _dbModelConstructor = dbmodel.getDeclaredConstructor();
        } 
    }

    /* fromDBModel */

    public F fromDBModel(T dbModel) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, NoSuchFieldException {

        F realmable;
        // A null DB object yields null and no instance is created, so list and array elements read
        // through this method keep a null as null.
        if(dbModel == null) {
            realmable = null;
        } else {
            // The instance is made first and filled afterwards. Values its constructor sets
            // therefore stay for fields the read leaves untouched, such as ignored fields, empty
            // arrays and unhandled array component types.
            realmable = _realmableConstructor.newInstance();
            // This call resolves to the read overload because dbModel is a RealmObject and
            // realmable a Realmable.
            parse(dbModel, realmable);
        }

        return realmable;
    }

    //Parse one RealmObject to one Realmable object
    //@param RealmObject in DB
    //@param Realmable model 
    private void parse(RealmObject realmObject, Realmable realmable) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, NoSuchFieldException {

        //Parse the real instance's fields
        Collection<Field> fields = ReflectionUtils.getDeepDeclaredFields(realmable.getClass());

        // field.get and field.set below use whatever access the fields came back with, since this
        // method never calls setAccessible on them.
        for (Field field : fields) {

            //If this field is ignored
            if(realmable.isIgnoreForDB(field)) {
                // An ignored field keeps the value the fresh instance was built with.
                continue;                
            }

            // The getter name is the prefix plus the field name with only its first letter
            // upper-cased. For example, field title gives getTitle, and boolean field active gives
            // isActive.
            Method realmObjectGetter;

            //Boolean fields use an "is" getter, all others a "get" getter
            if(field.getType() == Boolean.class || field.getType() == boolean.class) {
                // getDeclaredMethod sees only methods declared on the runtime class itself, of any
                // access. When the object is a subclass of the class that declares the getter, the
                // public getMethod lookup finds the inherited one. If both fail, the
                // NoSuchMethodException leaves parse.
                try {
                    realmObjectGetter = realmObject.getClass().getDeclaredMethod("is" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } catch(NoSuchMethodException e) {
                    realmObjectGetter = realmObject.getClass().getMethod("is" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } 
            } else {
                try {
                    // The same two-step lookup serves non-boolean fields. The nested-model,
                    // collection and array branches below repeat it with the get prefix.
                    realmObjectGetter = realmObject.getClass().getDeclaredMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } catch(NoSuchMethodException e) {
                    realmObjectGetter = realmObject.getClass().getMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                }
            }
            
            //Check if field is a Realmable object 
            if(Realmable.class.isAssignableFrom(field.getType())) {
                try {
                    realmObjectGetter = realmObject.getClass().getDeclaredMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } catch(NoSuchMethodException e) {
                    realmObjectGetter = realmObject.getClass().getMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                }

                // Nested models recurse into a fresh instance of the field's type, which needs a
                // public no-arg constructor. A null nested DB object, left by a save that skipped
                // a null field, reads back as null.
                RealmObject subDBModel = (RealmObject)realmObjectGetter.invoke(realmObject);
                Realmable subRealmModel = null;
                if(subDBModel != null) {
                    subRealmModel = (Realmable)field.getType().getConstructor().newInstance();
                    parse(subDBModel, subRealmModel);
                }
                // The field is written even when the read gives null, so a null replaces whatever
                // the constructor put there.
                field.set(realmable, subRealmModel);

                //Check if field is Enum
            } else if(field.getType().isEnum()) {
                try {
                    // fromValue is looked up by the runtime class of the stored value, so an
                    // Integer read back needs fromValue(Integer), not fromValue(int). For a static
                    // fromValue, the receiver passed to invoke is ignored.
                    Method method = field.getType().getMethod("fromValue", realmObjectGetter.invoke(realmObject).getClass());
                    field.set(realmable, method.invoke(field, realmObjectGetter.invoke(realmObject)));
                } catch(NoSuchMethodException e) {
                    // Without fromValue the stored value is the ordinal, so it indexes the
                    // enum's constants.
                    field.set(realmable, field.getType().getEnumConstants()[((Number)realmObjectGetter.invoke(realmObject)).intValue()]);
                }

                //Check if field is a Collection, Map, Array, or RealmObject is a List<RealmPrimitive<S>> 
            } else if(Collection.class.isInstance(field.get(realmable))) {
                try {
                    realmObjectGetter = realmObject.getClass().getDeclaredMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } catch(NoSuchMethodException e) {
                    realmObjectGetter = realmObject.getClass().getMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                }

                // The getter's value is cast to RealmList, so the DB side of a collection field
                // must be a RealmList of Realm objects.
                RealmList<RealmObject> array = (RealmList<RealmObject>)realmObjectGetter.invoke(realmObject);

                // Element types come from the generic arguments of the model field and of the
                // getter's return type, for example List<Tag> paired with RealmList<TagDB>. Both
                // declarations must be parameterized for the ParameterizedType casts to succeed.
                Type realmableType = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
                Type realmObjectType = ((ParameterizedType)realmObjectGetter.getGenericReturnType()).getActualTypeArguments()[0];

                RealmParser<Realmable, RealmObject> parser = new RealmParser((Class<? extends Realmable>) realmableType, (Class<? extends RealmObject>)realmObjectType);

                Collection<Object> realmableList = null;

                // Subclass order matters in this chain. LinkedHashSet extends HashSet, hence the
                // exclusion on the HashSet test, and Stack extends Vector but is matched before
                // it. The new TreeSet and ConcurrentSkipListSet use natural ordering, so their
                // elements must be Comparable.
                if(ArrayList.class.isInstance(field.get(realmable))) {
                    realmableList = new ArrayList<>();
                } else if(ArrayDeque.class.isInstance(field.get(realmable))) {
                    realmableList = new ArrayDeque<>();
                } else if(ConcurrentLinkedQueue.class.isInstance(field.get(realmable))) {
                    realmableList = new ConcurrentLinkedQueue<>();
                } else if(ConcurrentSkipListSet.class.isInstance(field.get(realmable))) {
                    realmableList = new ConcurrentSkipListSet<>();
                } else if(CopyOnWriteArrayList.class.isInstance(field.get(realmable))) {
                    realmableList = new CopyOnWriteArrayList<>();
                } else if(CopyOnWriteArraySet.class.isInstance(field.get(realmable))) {
                    realmableList = new CopyOnWriteArraySet<>();
                } else if(DelayQueue.class.isInstance(field.get(realmable))) {
                    realmableList = new DelayQueue();
                } else if(HashSet.class.isInstance(field.get(realmable)) && !LinkedHashSet.class.isInstance(field.get(realmable))) {
                    realmableList = new HashSet<>();
                } else if(LinkedBlockingDeque.class.isInstance(field.get(realmable))) {
                    realmableList = new LinkedBlockingDeque<>();
                } else if(LinkedBlockingQueue.class.isInstance(field.get(realmable))) {
                    realmableList = new LinkedBlockingQueue<>();
                } else if(LinkedHashSet.class.isInstance(field.get(realmable))) {
                    realmableList = new LinkedHashSet<>();
                } else if(LinkedList.class.isInstance(field.get(realmable))) {
                    realmableList = new LinkedList<>();
                } else if(Stack.class.isInstance(field.get(realmable))) {
                    realmableList = new Stack<>();
                } else if(SynchronousQueue.class.isInstance(field.get(realmable))) {
                    realmableList = new SynchronousQueue<>();
                } else if(TreeSet.class.isInstance(field.get(realmable))) {
                    realmableList = new TreeSet<>();
                } else if(Vector.class.isInstance(field.get(realmable))) {
                    realmableList = new Vector<>();
                }

                // Elements are added in stored order, so ordered collections keep that order,
                // while hash-based sets drop elements that are equal to one already added.
                for(int i = 0; i<array.size(); i++) {

                    // One-value wrappers such as RealmString are unwrapped with getValue. Any
                    // other element is treated as a nested DB model and converted by the element
                    // parser, which turns a null element into null.
                    if(RealmPrimitive.class.isInstance(array.get(i))) {
                    
                        RealmPrimitive<Object> obj = (RealmPrimitive)array.get(i);
                        realmableList.add(obj.getValue());

                    } else {
                        Realmable element = parser.fromDBModel(array.get(i));
                        realmableList.add(element);
                    }
                }

                // The fresh collection replaces the constructor's instance rather than being
                // merged into it.
                field.set(realmable, realmableList);

            } else if(Map.class.isInstance(field.get(realmable))) {
                // UnsupportedClassVersionError is an Error, not an Exception, so it passes through
                // catch blocks written for Exception and stops the whole read.
                throw new UnsupportedClassVersionError("Map is not allow to save in the DB directly, please convert to List first");

            } else if(field.getType().isArray()) {
                try {
                    realmObjectGetter = realmObject.getClass().getDeclaredMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                } catch(NoSuchMethodException e) {
                    realmObjectGetter = realmObject.getClass().getMethod("get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                }

                // As with collections, the DB side of an array field must be a RealmList.
                RealmList<RealmObject> array = (RealmList<RealmObject>)realmObjectGetter.invoke(realmObject);

                // An empty stored list leaves the field as the constructor set it, for example
                // null for an uninitialized array, rather than an empty array.
                if(array.size() > 0) {

                    // realmObjectType feeds only the Realmable branch. Each primitive branch casts
                    // elements straight to its own wrapper class, so a list holding a different
                    // wrapper throws ClassCastException.
                    Type realmableType = field.getType().getComponentType();
                    Type realmObjectType = ((ParameterizedType)realmObjectGetter.getGenericReturnType()).getActualTypeArguments()[0];

                    // The handled component types are boolean, byte, Date, double, float, int,
                    // long and Realmable subtypes, and any other component type leaves the field
                    // untouched. For example, a stored list of RealmInteger 3 and 5 becomes
                    // int[]{3, 5}.
                    if(boolean.class.equals(field.getType().getComponentType())) {

                        boolean[] data = new boolean[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmBoolean realmPrimitve = (RealmBoolean)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(byte.class.equals(field.getType().getComponentType())) {

                        byte[] data = new byte[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmByte realmPrimitve = (RealmByte)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(Date.class.equals(field.getType().getComponentType())) {

                        Date[] data = new Date[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmDate realmPrimitve = (RealmDate)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(double.class.equals(field.getType().getComponentType())) {

                        double[] data = new double[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmDouble realmPrimitve = (RealmDouble)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(float.class.equals(field.getType().getComponentType())) {

                        float[] data = new float[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmFloat realmPrimitve = (RealmFloat)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(int.class.equals(field.getType().getComponentType())) {

                        int[] data = new int[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmInteger realmPrimitve = (RealmInteger)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(long.class.equals(field.getType().getComponentType())) {

                        long[] data = new long[array.size()];

                        for(int j = 0; j<data.length; j++) {
                            RealmLong realmPrimitve = (RealmLong)array.get(j);
                            data[j] = realmPrimitve.getValue();
                        }

                        field.set(realmable, data);

                    } else if(Realmable.class.isAssignableFrom(field.getType().getComponentType())) {

                        RealmParser<Realmable, RealmObject> parser = new RealmParser((Class<? extends Realmable>)realmableType, (Class<? extends RealmObject>)realmObjectType);
                        // Array.newInstance builds an array of the exact component class, for
                        // example Tag[] rather than Realmable[]. field.set needs this, since a
                        // plain Realmable[] is not assignable to a Tag[] field.
                        Realmable[] realmableList = (Realmable[])Array.newInstance((Class<? extends Realmable>)realmableType, array.size());

                        for(int i = 0; i<array.size(); i++) {
                            Realmable element = parser.fromDBModel(array.get(i));
                            realmableList[i] = element;
                        }

                        field.set(realmable, realmableList);
                    }
                }

            } else {
                // Strings, boxed numbers, Dates, primitives and other remaining types take the
                // getter's value as is, and field.set unboxes it for primitive fields.
                field.set(realmable, realmObjectGetter.invoke(realmObject));
            }
        }
    }

    /* toDBModel */    

    public T toDBModel(F inappModel) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, NoSuchFieldException {

        T dbModel;
        // The same null rule as fromDBModel applies: no DB object is created for a null model, so
        // a null list element stays null.
        if(inappModel == null) {
            dbModel = null;
        } else {
            // The DB object starts with its constructor's values, which remain for every field the
            // write skips, such as ignored or null ones.
            dbModel = _dbModelConstructor.newInstance();
            // Argument order selects the write overload of parse.
            parse(inappModel, dbModel);
        }

        return dbModel;
    }

    private void parse(Realmable realmable, RealmObject realmObject) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, NoSuchFieldException {

        Collection<Field> fields = ReflectionUtils.getDeepDeclaredFields(realmable.getClass());

        for (Field field : fields) {

            //If this field is ignored or no data for save
            if(realmable.isIgnoreForDB(field) || field.get(realmable) == null) {
                // A field holding null writes nothing, so the DB field keeps its default. The read
                // side then sees that default, or null for a nested object.
                continue;                
            }

            // Each model field needs a field of the same name declared directly on the DB class.
            // getDeclaredField does not search superclasses, and its NoSuchFieldException ends the
            // write.
            Field dbModelField = realmObject.getClass().getDeclaredField(field.getName());
            // setAccessible lets private DB fields be written directly, without their setters.
            dbModelField.setAccessible(true);


            //Primitive fields are copied as they are
            if(field.getType().isPrimitive()) {

                // The value is boxed by get and unboxed by set, so the DB field must accept it,
                // for example an int model field into an int or Integer DB field.
                dbModelField.set(realmObject, field.get(realmable));

                //Check if field is a Realmable object
            } else if(Realmable.class.isInstance(field.get(realmable))) {

                // The DB field's declared type supplies the nested DB class, which needs a public
                // no-arg constructor. The nested model is written by recursing into parse, not
                // through a new parser.
                RealmObject subDBModel = (RealmObject)dbModelField.getType().getConstructor().newInstance();
                parse((Realmable)field.get(realmable), subDBModel);
                dbModelField.set(realmObject, subDBModel);

                //Check if field is Enum
            } else if(field.getType().isEnum()) {

                try {
                    // An enum with a field named value stores that field's content, whatever its
                    // access. Otherwise its ordinal is stored, e.g. the third constant stores 2.
                    Field valueField = field.getType().getDeclaredField("value");
                    valueField.setAccessible(true);
                    dbModelField.set(realmObject, valueField.get(field.get(realmable)));
                } catch(NoSuchFieldException e) {
                    dbModelField.set(realmObject, field.getType().getMethod("ordinal").invoke(field.get(realmable)));
                }

                //Check if field is a Collection, Map, Array, or RealmObject is a List<RealmPrimitive<S>> 
            } else if(Collection.class.isInstance(field.get(realmable))) {

                // The model collection is iterated in its own order, so a List writes in list
                // order and a HashSet in hash order.
                Collection<Object> array = (Collection<Object>)field.get(realmable);
                Iterator<Object> iterator = array.iterator();

                // realmableType selects the wrapper for Boolean, Byte, Double, Float, Integer and
                // Long elements and for Realmable elements. Date and String are matched by each
                // element's runtime class instead.
                Type realmableType = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
                Type realmObjectType = ((ParameterizedType)dbModelField.getGenericType()).getActualTypeArguments()[0];

                // A new RealmList is built and set even for an empty collection, so an empty model
                // collection stores an empty list.
                RealmList <RealmObject> realmObjectList = new RealmList<>();

                if(array.size() > 0) {

                    // Elements that match no branch are skipped without error, so the stored list
                    // can be shorter than the model collection.
                    while(iterator.hasNext()) {

                        Object data = iterator.next();

                        RealmObject dbElement;

                        /* Check if the Realm List is the primitive list, because the list is the primitive list, 
                         * we need use the collection as the real type instance, 
                         * the realmable type as the data type,
                         * realm object type as the container type
                         */
                        if(Boolean.class.equals(realmableType)) {
                            // Each value gets its own wrapper object, for example a List<Integer>
                            // of 3 and 5 becomes two RealmInteger objects holding 3 and 5.
                            RealmBoolean realmPrimitve = new RealmBoolean();
                            realmPrimitve.setValue((Boolean)data);

                            dbElement = realmPrimitve;
                            realmObjectList.add(dbElement);

                        } else if(Byte.class.equals(realmableType)) {

                            RealmByte realmPrimitive = new RealmByte();
                            realmPrimitive.setValue((Byte)data);

                            dbElement = realmPrimitive;
                            realmObjectList.add(dbElement);

                        } else if(Date.class.isInstance(data)) {

                            RealmDate realmPrimitive = new RealmDate();
                            realmPrimitive.setValue((Date)data);

                            dbElement = realmPrimitive;
                            realmObjectList.add(dbElement);

                        } else if(Double.class.equals(realmableType)) {

                            RealmDouble realmPrimitve = new RealmDouble();
                            realmPrimitve.setValue((Double)data);

                            dbElement = realmPrimitve;
                            realmObjectList.add(dbElement);

                        } else if(Float.class.equals(realmableType)) {

                            RealmFloat realmPrimitive = new RealmFloat();
                            realmPrimitive.setValue((Float)data);

                            dbElement = realmPrimitive;
                            realmObjectList.add(dbElement);

                        } else if(Integer.class.equals(realmableType)) {

                            RealmInteger realmPrimitive = new RealmInteger();
                            realmPrimitive.setValue((Integer)data);

                            dbElement = realmPrimitive;
                            realmObjectList.add(dbElement);

                        } else if(Long.class.equals(realmableType)) {

                            RealmLong realmPrimitve = new RealmLong();
                            realmPrimitve.setValue((Long)data);

                            dbElement = realmPrimitve;
                            realmObjectList.add(dbElement);

                        } else if(String.class.isInstance(data)) {

                            RealmString realmPrimitve = new RealmString();
                            realmPrimitve.setValue((String)data);

                            dbElement = realmPrimitve;
                            realmObjectList.add(dbElement);

                        } else if(Realmable.class.isAssignableFrom((Class<? extends Realmable>)realmableType)) {

                            // A parser for the element pair is built for each element. Conversion
                            // goes through toDBModel, so a null element becomes a null entry.
                            RealmParser<Realmable, RealmObject> parser = new RealmParser((Class<? extends Realmable>)realmableType, (Class<? extends RealmObject>)realmObjectType);
                            Realmable element = (Realmable)data;

                            dbElement = parser.toDBModel(element);
                            realmObjectList.add(dbElement);
                        }
                    }
                }

                // The new list replaces whatever the DB field held.
                dbModelField.set(realmObject, realmObjectList);

            } else if(Map.class.isInstance(field.get(realmable))) {
                // Maps are rejected with the same Error as on the read side.
                throw new UnsupportedClassVersionError("Map is not allow to save in the DB directly, please convert to List first");

            } else if(field.get(realmable) != null && field.getType().isArray()) {

                //Wraps the whole array as the single element of the list
                List<Object> array = Arrays.asList(field.get(realmable));
                RealmList<RealmObject> realmObjectList = new RealmList<>();

                if(array.size() > 0) {

                    // field.get has static type Object, so Arrays.asList takes the array as one
                    // vararg, and this loop runs once on the whole array. The inner loops flatten
                    // it into one wrapper per element: int[]{3, 5} becomes RealmInteger 3 and
                    // RealmInteger 5, which the read side turns back into int[]{3, 5}.
                    for(int i = 0; i<array.size(); i++) {

                        // The component type of the runtime array class selects the branch, for
                        // example int for int[]. Unhandled component types such as String or short
                        // produce an empty list that is still set.
                        Type realmableType = array.get(i).getClass().getComponentType();
                        Type realmObjectType = ((ParameterizedType)dbModelField.getGenericType()).getActualTypeArguments()[0];

                        RealmObject dbElement;

                        /* Check if the Realm List is the primitive list, because the list is the primitive list, 
                         * we need use the collection as the real type instance, 
                         * the realmable type as the data type,
                         * realm object type as the container type
                         */
                        if(boolean.class.equals(realmableType)) {

                            boolean[] data = (boolean[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmBoolean realmPrimitve = new RealmBoolean();
                                realmPrimitve.setValue(data[j]);

                                dbElement = realmPrimitve;
                                realmObjectList.add(dbElement);
                            }

                        } else if(byte.class.equals(realmableType)) {

                            byte[] data = (byte[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmByte realmPrimitive = new RealmByte();
                                realmPrimitive.setValue(data[j]);

                                dbElement = realmPrimitive;
                                realmObjectList.add(dbElement);
                            }

                        } else if(Date.class.equals(realmableType)) {

                            Date[] data = (Date[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmDate realmPrimitive = new RealmDate();
                                realmPrimitive.setValue(data[j]);

                                dbElement = realmPrimitive;
                                realmObjectList.add(dbElement);
                            }

                        } else if(double.class.equals(realmableType)) {

                            double[] data = (double[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmDouble realmPrimitve = new RealmDouble();
                                realmPrimitve.setValue(data[j]);

                                dbElement = realmPrimitve;
                                realmObjectList.add(dbElement);
                            }

                        } else if(float.class.equals(realmableType)) {

                            float[] data = (float[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmFloat realmPrimitive = new RealmFloat();
                                realmPrimitive.setValue(data[j]);

                                dbElement = realmPrimitive;
                                realmObjectList.add(dbElement);
                            }

                        } else if(int.class.equals(realmableType)) {

                            int[] data = (int[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmInteger realmPrimitive = new RealmInteger();
                                realmPrimitive.setValue(data[j]);

                                dbElement = realmPrimitive;
                                realmObjectList.add(dbElement);
                            }

                        } else if(long.class.equals(realmableType)) {

                            long[] data = (long[])array.get(i);

                            for(int j = 0; j<data.length; j++) {
                                RealmLong realmPrimitve = new RealmLong();
                                realmPrimitve.setValue(data[j]);

                                dbElement = realmPrimitve;
                                realmObjectList.add(dbElement);
                            }

                        } else if(Realmable.class.isAssignableFrom((Class<? extends Realmable>)realmableType)) {

                            // Realmable arrays are converted one element at a time through a
                            // parser built from the component class and the DB list's generic
                            // element type, matching the typed array the read side rebuilds.
                            Realmable[] data = (Realmable[])array.get(i);

                            RealmParser<Realmable, RealmObject> parser = new RealmParser((Class<? extends Realmable>)realmableType, (Class<? extends RealmObject>)realmObjectType);

                            for(int j = 0; j<data.length; j++) {
                                Realmable element = data[j];

                                dbElement = parser.toDBModel(element);
                                realmObjectList.add(dbElement);
                            }
                        }
                    }
                }

                // The list is set even when it stayed empty.
                dbModelField.set(realmObject, realmObjectList);

            } else {
                // Strings, boxed numbers, Dates and other remaining values are assigned as is, so
                // the DB field's type must accept the model value's runtime type.
                dbModelField.set(realmObject, field.get(realmable));
            }
        }
    }

}
