// Stand-in for an unidentified library call, b.a.a.a.a_2.a(int), made once at the start of Application.onCreate;
// it looks like a log-level switch (3 = android.util.Log.DEBUG). Nothing here reads a log level, so it does nothing.
package b.a.a.a;

public class a_2 {

    public static void a(int level) {
    }
}
