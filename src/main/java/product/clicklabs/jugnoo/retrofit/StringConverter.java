/*
 * Retrofit converter that reads response bodies as Strings but produces no request bodies.
 */
package product.clicklabs.jugnoo.retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringConverter implements Converter {

    /**
     * Appends the platform separator after every line, so "a\r\nb" becomes "a", separator, "b",
     * separator, with a trailing separator even when the body had none. It uses the default
     * charset and leaves the stream open.
     */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append(newLine);
        }
        return out.toString();
    }

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        // On an IOException, the stack trace is printed and null is returned to Retrofit instead
        // of throwing ConversionException.
        String result = null;
        try {
            result = readStream(typedInput.in());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public TypedOutput toBody(Object o) {
        // Returns null for every object.
        return null;
    }
}
