// Build step, JDK only: copies the package that aapt2 linked, leaving out of its resources.arsc the
// library chunk (type 0x0203) that aapt2 writes into a package with id 0x80. Robolectric fails on that
// chunk, so its tests load this copy; the linked package itself stays as aapt2 wrote it.
// Usage: java StripLibraryChunk.java <linked .ap_> <copy .ap_>
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class StripLibraryChunk {
    static final int TABLE_PACKAGE = 0x0200, TABLE_LIBRARY = 0x0203;

    public static void main(String[] args) throws IOException {
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Path.of(args[1])))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("resources.arsc")) data = strip(data);
                ZipEntry copy = new ZipEntry(entry.getName());
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    /** Writes the table chunk again with each package's library chunks left out, and the sizes set to match. */
    static byte[] strip(byte[] table) {
        ByteBuffer in = ByteBuffer.wrap(table).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(table, 0, in.getShort(2));
        for (int chunk = in.getShort(2), end; chunk < table.length; chunk = end) {
            end = chunk + in.getInt(chunk + 4);
            if (in.getShort(chunk) != TABLE_PACKAGE) {
                out.write(table, chunk, end - chunk);
                continue;
            }
            ByteArrayOutputStream pkg = new ByteArrayOutputStream();
            pkg.write(table, chunk, in.getShort(chunk + 2));
            for (int child = chunk + in.getShort(chunk + 2), next; child < end; child = next) {
                next = child + in.getInt(child + 4);
                if (in.getShort(child) != TABLE_LIBRARY) pkg.write(table, child, next - child);
            }
            out.writeBytes(sized(pkg.toByteArray()));
        }
        return sized(out.toByteArray());
    }

    static byte[] sized(byte[] chunk) {
        ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).putInt(4, chunk.length);
        return chunk;
    }
}
