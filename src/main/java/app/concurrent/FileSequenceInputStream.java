/*
 * Reads a series of files, given as File elements of an Enumeration, as one continuous byte
 * stream. Only one file is open at a time. advanceStream closes the current stream and opens the
 * next source. Both read methods call it whenever the open file reports end of stream, so empty
 * files are skipped. End of stream is reported once the enumeration is exhausted.
 */
package app.concurrent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/** InputStream which aggregates files into one continuous stream */
public final class FileSequenceInputStream extends InputStream {

  private InputStream currentStream;

  private final Enumeration sources;

  public FileSequenceInputStream(Enumeration sources) throws IOException {
    this.sources = sources;
    // Opens the first file here, so a missing first file makes the constructor fail with an
    // IOException.
    advanceStream();
  }

  final void advanceStream() throws IOException {
    if (currentStream != null) currentStream.close();
    currentStream = sources.hasMoreElements() ? new FileInputStream((File) sources.nextElement()) : null;
  }

  @Override
  public final void close() throws IOException {
    super.close();
    if (currentStream != null) {
      currentStream.close();
      currentStream = null;
    }
  }

  @Override
  public final int read() throws IOException {
    while (true) {
      if (currentStream != null) {
        int c = currentStream.read();
        if (c != -1) {
          return c;
        } else {
          advanceStream();
        }
      } else {
        return -1;
      }
    }
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    if (currentStream != null) {
      if (b == null) {
        throw new NullPointerException();
      } else if (off < 0 || len < 0 || len > b.length - off) {
        throw new IndexOutOfBoundsException();
      } else if (len == 0) {
        return 0;
      }
      do {
        int count = currentStream.read(b, off, len);
        if (count > 0) {
          return count;
        }
        advanceStream();
      } while (currentStream != null);
    }
    return -1;
  }
}
