/*
 * Writes and reads single text lines on streams: save writes one line ending in CRLF, and read
 * returns only the last line. Both methods close the stream they are given, so callers must not
 * use it afterwards.
 */
package app.galnofen.com.giftao.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidUpdateFileService {

    /**
     * 将内容加换行写入输出流，并关闭输出流
     * @param outStream
     * @param newStringData
     * @throws Exception
     */
    public static void save(OutputStream outStream,String newStringData)throws Exception{
		// getBytes uses the platform default charset, which is UTF-8 on Android, so it matches the
		// UTF-8 decoding in read.
		outStream.write((newStringData+"\r\n").getBytes());
        outStream.close();
    }

    /**
     * 读取输入流，返回最后一行内容
     * @param inStream
     * @return
     * @throws Exception
     */
    public static String read(InputStream inStream)throws Exception{
        String readStr = "";
        List<String> list = new ArrayList<String>();
        BufferedReader buffed = new BufferedReader(new InputStreamReader(inStream, "Utf-8"));
        try {
            while((readStr = buffed.readLine()) != null){
                list.add(readStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        inStream.close();
		// An empty stream returns the empty string. For the lines "1.0" and "1.2", it returns
		// "1.2"; readLine removes the CRLF that save added.
		return list.size() > 0?list.get(list.size()-1):"";
    }


}
