/*
 * Parses a multipart/form-data stream and writes each part that names a non-empty filename to a
 * file in the target directory, discarding the data of any other part. parse sets up per-call
 * state and then drives a state machine: HEADER reads a part's headers and picks FILE_DATA or
 * SKIP, and those two consume data up to the next boundary before returning to HEADER or stopping
 * at HALT. All states share one fixed buffer, which appendBuffer slides forward and refills from
 * the input. getFileName is meaningful only after parse returns.
 */
package com.jaltatia.nrw.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * "multipart/form-data" parser
 */

public class MultipartParser 
{
  private static final String BOUNDARY     = "boundary=";
  private static final String CRLF         = "\r\n";
  private static final String CONTENT_DISPOSITION = "content-disposition";
  private static final String CONTENT_TYPE = "content-type";
  private static final String FORM_DATA    = "form-data";
  private static final String NAME         = "name";
  private static final String FILENAME     = "filename";
  /**
   * Buffer size of 131072 bytes; appendBuffer never fills past it.
   */
  private static final int    CAPACITY     = 128*1024;
  
  // The various states our parser can be in
  private static final int HEADER = 0, FILE_DATA  = 1, SKIP =   2, HALT = 3;
  
  private byte   m_buffer[];
  private int    m_bufferSize;
  private int    m_state;
  private String m_name;
  private String m_filename;
  private String m_dir;
  private String m_contentType;
  /**
   * Marks the end of a part's data, so the CRLF before the boundary is never written to the file.
   */
  private String m_dataBoundary;
  /**
   * Same as the data boundary plus a trailing "--", which identifies the final part.
   */
  private String m_endBoundary;
  private FileOutputStream m_outFile;
  private InputStream m_input;
    
  /**
   * A null directory becomes "", so uploads land relative to the working directory; otherwise a
   * separator is added unless the path already ends in a slash or backslash.
   */
  public MultipartParser (String dir)
  {
    if (dir != null) {
      m_dir = dir.trim();
      if (!m_dir.endsWith("\\") && !m_dir.endsWith("/"))
        m_dir += System.getProperty("file.separator");
    } else 
      m_dir = "";
  }
  
  /**
   * Yields the trimmed name from the last part that carried a non-empty filename, or "" if there
   * was none.
   */
  public String getFileName()
  {
    return (m_filename!=null?m_filename.trim():"");
  }
  
  /**
   * For "multipart/form-data; boundary=abc" this yields "abc"; without "boundary=" the whole type
   * string is used as the boundary.
   */
  private String getBoundary(String type)
  {
    int i;
    if ((i = type.indexOf(BOUNDARY)) != -1)
      return type.substring(i+BOUNDARY.length());
    else
      return type;
  }
  
  /**
   * Discards the first len bytes by shifting the rest to the front, then reads until the buffer is
   * full or read returns zero or less. With 100 bytes held and len 30, 70 bytes move to index 0
   * before the refill; len 0 only fills.
   */
  private void appendBuffer(int len) throws Exception
  {
    int remaining = m_bufferSize - len;
    System.arraycopy(m_buffer, len, m_buffer, 0, remaining);
    int count;
    m_bufferSize = remaining;
    while (m_bufferSize < CAPACITY && (count = m_input.read(m_buffer, m_bufferSize, CAPACITY-m_bufferSize)) > 0)
      m_bufferSize += count;
  }
  
  /**
   * The text between the colon and the first semicolon must be "form-data" or this throws; a
   * header line with no semicolon makes the substring call throw.
   */
  private void parseContentDisposition(String data) throws Exception
  {  
    int colon = data.indexOf(':');
    int semicolon = data.indexOf(';', colon+1);
    String contentDisp = data.substring(colon+1, semicolon).trim();
    if (!contentDisp.equals(FORM_DATA))
      throw new Exception("Found invalid content-disposition");
    
    contentDisp = data.substring(semicolon+1).trim();
    StringTokenizer st = new StringTokenizer(contentDisp,";");
    while (st.hasMoreTokens())
    {
      // Only pairs that split into exactly two tokens are used, so a value that itself contains
      // "=" or is empty is ignored; quotes are stripped from the value.
      StringTokenizer nameVal = new StringTokenizer(st.nextToken(), "=;");
      if (nameVal.countTokens() == 2)
      {
        String name = nameVal.nextToken().trim();
        String value = nameVal.nextToken().trim().replaceAll("\"","").replaceAll("'","");
        if (name.equalsIgnoreCase(NAME))
          m_name = value;
        else if (name.equalsIgnoreCase(FILENAME))
        {
          // Keeps only the last path segment, so "C:\dir\a.txt" or "dir/a.txt" becomes "a.txt".
          int idx = Math.max(value.lastIndexOf('\\'), value.lastIndexOf('/'));
          m_filename = value.substring(idx+1, value.length());
        }
      }
    }
  }
  
  private void processHeader() throws Exception
  {
    // ISO-8859-1 maps each byte to one char, so string indexes equal buffer offsets.
    String tmp = new String(m_buffer, "ISO-8859-1");
    int i;
    String pattern = CRLF + CRLF;
    // Headers end at the first blank line; if none is inside the buffer the header cannot be
    // parsed.
    if ((i = tmp.indexOf(pattern)) == -1)
      throw new Exception("Multipart header corrupted");
    String header = new String(m_buffer, 0, i);
    // Restored below for parts without a filename, so getFileName keeps reporting the last file
    // written.
    String lastFilename = m_filename;
    m_filename = null;
    StringTokenizer st = new StringTokenizer(header, CRLF);
    while (st.hasMoreTokens())
    {
      String line = st.nextToken();
      if (line.toLowerCase().startsWith(CONTENT_DISPOSITION))
        parseContentDisposition(line);
      else if (line.toLowerCase().startsWith(CONTENT_TYPE))
        m_contentType = line.substring(line.indexOf(":")+1).trim();
    }

    if (m_filename != null && m_filename.trim().length() != 0) 
    {
      String filepath = m_dir + m_filename;
      File upload = new File(filepath);
      // An existing file of the same name is replaced.
      if (upload.exists()) upload.delete();
      m_outFile = new FileOutputStream(filepath);
      m_state = FILE_DATA;
    }
    else
    {
      m_filename = lastFilename;
      m_state = SKIP;
    }
    // Drops the headers and blank line so the buffer starts at the part's data.
    appendBuffer(i+pattern.length());
  }
  
  private void processFileData() throws Exception
  {
    // A buffer shorter than the boundary means the stream ended before the part closed.
    if (m_bufferSize < m_dataBoundary.length())
      throw new Exception("No boundary data found");

    if (m_outFile == null)
      throw new Exception("Destination file not found");

    String tmp = new String(m_buffer, "ISO-8859-1");
    int i;
    // With no boundary found, all but the last boundary-length-minus-one bytes are written, since
    // those could be the start of a boundary split across reads. For a 20-byte boundary and a full
    // 131072-byte buffer, 131053 bytes are written and 19 kept.
    if ((i = tmp.indexOf(m_dataBoundary)) == -1)
    {
      m_outFile.write(m_buffer, 0, m_bufferSize - m_dataBoundary.length() + 1);
      appendBuffer(m_bufferSize - m_dataBoundary.length() + 1);
    }
    else
    {
      m_outFile.write(m_buffer, 0, i);
      m_outFile.close();
      // Leaves the buffer starting at the CRLF of the boundary, so the end-boundary test below can
      // check its start.
      appendBuffer(i);
      if (!new String(m_buffer, "ISO-8859-1").startsWith(m_endBoundary))
      {
        // Skips the boundary and the CRLF after it so the buffer starts at the next part's
        // headers.
        appendBuffer(m_dataBoundary.length() + CRLF.length());
        m_state = HEADER;
      }
      else
      {
        // Skips the boundary plus its trailing "--".
        appendBuffer(m_dataBoundary.length() + 2);
        m_state = HALT;
      }
    }
  }
  
  /**
   * Same boundary search as processFileData, but the data is dropped instead of written.
   */
  private void processSkip() throws Exception
  {
    if (m_bufferSize < m_dataBoundary.length())
      throw new Exception("No boundary data found");

    String tmp = new String(m_buffer, "ISO-8859-1");
    int i;
    if ((i = tmp.indexOf(m_dataBoundary)) == -1)
    {
      appendBuffer(m_bufferSize - m_dataBoundary.length() + 1);
    }
    else
    {
      appendBuffer(i);
      if (!new String(m_buffer, "ISO-8859-1").startsWith(m_endBoundary))
      {
        appendBuffer(m_dataBoundary.length() + CRLF.length());
        m_state = HEADER;
      }
      else
      {
        appendBuffer(m_dataBoundary.length() + 2);
        m_state = HALT;
      }
    }    
  }
  
  /**
   * Resets all per-part state, so one instance can parse several requests in turn, but never two
   * at once.
   */
  public void parse(String type, InputStream in) throws Exception
  {
    String boundary = getBoundary(type);
    m_buffer        = new byte[CAPACITY];
    m_dataBoundary  = CRLF + "--" + boundary;
    m_endBoundary   = CRLF + "--" + boundary + "--";
    m_name          = null;
    m_filename      = null;
    m_contentType   = null;
    m_outFile       = null;
    m_state         = HEADER;
    m_input         = in;
   
    m_bufferSize = 0;
    appendBuffer(0);
    String tmp = new String(m_buffer, "ISO-8859-1");
    String pattern = "--" + boundary + CRLF;
    // The first fill must contain "--boundary" followed by CRLF somewhere in the buffer.
    if (tmp.indexOf(pattern) == -1)
      throw new Exception("No boundary data found");
    // Drops exactly that many bytes from the front, which matches only when the stream opens with
    // the opening boundary.
    appendBuffer(pattern.length());
    // Each handler consumes input and sets the next state; only HALT or an exception ends the
    // loop.
    while (true) 
    {
      switch (m_state) 
      {
        case HEADER    : processHeader();   break;
        case FILE_DATA : processFileData(); break;
        case SKIP      : processSkip();     break;
        case HALT      : return;
        default        : throw new Exception("Encountered the unknown state");
      }
    }
  }
}
