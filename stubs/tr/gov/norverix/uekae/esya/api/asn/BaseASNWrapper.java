// Stand-in for the library's base class of its ASN.1 wrappers (BaseASNWrapper), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Base of the wrappers around the generated ASN.1 types: holds the wrapped object and gives its DER encoding.
 */
public abstract class BaseASNWrapper<T extends Asn1Type>
{
    // Plain state fields that the generated ASN.1 types read and write.
    public static int flowFlag;
    public static int flowState;
    public static int instanceKey;
    public static int counter;
    public static int flowCounter;
    public static int branchCounter;
    public static int controlFlag;
    public static int checkFlag;
    public static int checkCounter;
    public static int controlCounter;
    public static int count;
    public static int guardCounter;
    public static int stateCode;
    public static int wrapperGuard;
    public static int bypassCount;
    public static int b;

    protected T mObject;

    protected BaseASNWrapper(T aObject)
    {
        mObject = aObject;
    }

    /**
     * Decodes aBytes (DER) into aObject and wraps it.
     */
    protected BaseASNWrapper(byte[] aBytes, T aObject) throws ESYAException
    {
        mObject = aObject;
        try {
            mObject.decode(new Asn1DerDecodeBuffer(aBytes), true, 0);
        }
        catch (Asn1Exception | IOException e) {
            throw new ESYAException(e);
        }
    }

    public T getObject()
    {
        return mObject;
    }

    /**
     * @return the DER encoding of the wrapped object
     */
    public byte[] getEncoded()
    {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        mObject.encode(buffer, true);
        return buffer.getMsgCopy();
    }

    /**
     * Wraps each of aObjects in a new aWrapperClass, through its constructor that takes the object.
     */
    public static <W extends BaseASNWrapper<?>> W[] wrapArray(Asn1Type[] aObjects, Class<W> aWrapperClass)
    {
        int length = aObjects == null ? 0 : aObjects.length;
        @SuppressWarnings("unchecked")
        W[] wrapped = (W[]) Array.newInstance(aWrapperClass, length);
        if (length == 0)
            return wrapped;
        Constructor<W> constructor = wrapperConstructor(aWrapperClass, aObjects.getClass().getComponentType());
        try {
            for (int i = 0; i < length; i++)
                wrapped[i] = constructor.newInstance(aObjects[i]);
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(aWrapperClass.getName(), e);
        }
        return wrapped;
    }

    /**
     * @return the objects that aWrappers wrap, in an array of the wrapped type
     */
    public static <T extends Asn1Type> T[] unwrapArray(BaseASNWrapper<T>[] aWrappers)
    {
        int length = aWrappers == null ? 0 : aWrappers.length;
        Class<?> type = aWrappers == null ? null : wrappedType(aWrappers.getClass().getComponentType());
        if (type == null) {
            type = Asn1Type.class;
            for (int i = 0; i < length; i++)
                if (aWrappers[i] != null && aWrappers[i].mObject != null) {
                    type = aWrappers[i].mObject.getClass();
                    break;
                }
        }
        @SuppressWarnings("unchecked")
        T[] objects = (T[]) Array.newInstance(type, length);
        for (int i = 0; i < length; i++)
            objects[i] = aWrappers[i] == null ? null : aWrappers[i].mObject;
        return objects;
    }

    @SuppressWarnings("unchecked")
    private static <W> Constructor<W> wrapperConstructor(Class<W> aWrapperClass, Class<?> aObjectClass)
    {
        for (Constructor<?> c : aWrapperClass.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isAssignableFrom(aObjectClass)) {
                c.setAccessible(true);
                return (Constructor<W>) c;
            }
        }
        throw new IllegalArgumentException(aWrapperClass.getName() + " has no constructor taking " + aObjectClass.getName());
    }

    // The T that a wrapper class gives BaseASNWrapper, or null when it is not fixed by the class.
    private static Class<?> wrappedType(Class<?> aWrapperClass)
    {
        for (Class<?> c = aWrapperClass; c != null && c != BaseASNWrapper.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseASNWrapper.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    return (Class<?>) arg;
                if (arg instanceof ParameterizedType)
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                return null;
            }
        }
        return null;
    }
}
