/*
 * Checks the JavaToBin command. A serialized file of five objects is converted, and the output
 * must be the bytes of the last object without their first byte. A wrong argument count must print
 * the usage line.
 */
package commandline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.selrenor.scc.framework.ByteArraySerialized;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaToBinTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsDatabaseFileToItsBytesLessTheFirst() throws Exception {
        File dir = tmp.getRoot();
        File in = new File(dir, "console.gdb");
        File out = new File(dir, "global.bin");
        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(in));
        os.writeObject("10.5");
        os.writeObject(Integer.valueOf(7));
        os.writeObject("multicast");
        os.writeObject("unicast");
        os.writeObject(new ByteArraySerialized(new byte[] {9, 1, 2, 3}));
        os.close();

        JavaToBin.main(new String[] {in.getPath(), out.getPath()});

        // The final ByteArraySerialized held {9, 1, 2, 3}, so only {1, 2, 3} may reach the output
        // file.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void wrongArgumentCountPrintsUsage() {
        PrintStream old = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, even if main throws.
        System.setOut(new PrintStream(text, true));
        try {
            JavaToBin.main(new String[] {"only-one"});
        } finally {
            System.setOut(old);
        }
        assertTrue(text.toString().startsWith("usage: java JavaToBin <infile> <outfile>"));
    }
}
