/*
 * Wraps another Retrofit Converter to time response parsing: fromBody opens a TimelineReporter
 * entry before delegating and reports it afterwards with the body length, while toBody passes
 * straight through.
 */
package uk.co.valroro.application;

import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

import uk.co.valroro.debug.TimelineReporter;
import uk.co.valroro.logging.DebugLog;

public class TimingConverter implements Converter {
    private final Converter delegate;

    public TimingConverter(Converter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        String operation = TimelineReporter.getInstance().logRequest("Gson", type.toString(), "fromBody");
        DebugLog.logValue(type);
        Object entity = delegate.fromBody(typedInput, type);
        DebugLog.logDebug(type);
        // Reached only when the delegate returns normally, so a ConversionException skips the
        // report; the long length is cast to int.
        TimelineReporter.getInstance().reportResponse(operation, type.toString(), (int) typedInput.length());
        return entity;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return delegate.toBody(object);
    }
}
