package com.tf.webtop.util;

import com.tf.common.manager.SystemEnv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Util class for handling files and resources.
 */
public class FileUtil {

    static FileUtil instance = new FileUtil();
    /**
     * This returns true whenever the path exists afterwards, including when the path is a plain
     * file.
     */
    public static boolean ensureDirectory(String directoryPath) {

        File directory = new File(directoryPath);

        if (directory.exists()) {
            return true;
        }

        boolean result = directory.mkdirs();

        // mkdirs() can report false when the directory appeared in the meantime, so existence
        // decides the result.
        return (directory.exists()) ? true : result;
    }

    /**
     * Resource로부터 InputStream을 얻어간다.
     *
     * @param strRsrc Resource Path.
     * @return
     */
    public static InputStream openResource(String strRsrc) {
        // Resource names use '/', so "lib\\a.jar" becomes "lib/a.jar". A missing resource yields
        // null.
        strRsrc = strRsrc.replace('\\', '/');
        return ClassLoader.getSystemResourceAsStream(strRsrc);
    }

    /**
     * jar/zip속의 리소스를 로컬로 복사시킨다.
     * 복사시키려는 로컬의 Path에 디렉토리가 없을 경우, 디렉토리를 생성한다.
     *
     * @param strRsrcFromJar 복사하려는 jar 리소스 명
     * @return 로컬에 복사된 풀 패스
     * @throws IOException 복사하는 과정에 발생하는 예외
     */
    public static String extractResource(String strRsrcFromJar) throws IOException {
        // 로컬 디렉토리 준비
        String strLclPath = SystemEnv.getCurrent().getLibDir();

        // The result is not checked. A missing directory shows up only when the file is opened.
        ensureDirectory(strLclPath);

        // 리소스 명에서 파일이름 추출
        String strFileName = strRsrcFromJar;
        // For example, "res/lib/a.jar" gives "a.jar". A name without '/' is used whole.
        int nChrPos = strRsrcFromJar.lastIndexOf('/');

        if (nChrPos != -1) {
            strFileName = strRsrcFromJar.substring(nChrPos + 1);
        }
        return copyResource(strRsrcFromJar,
                strLclPath + java.io.File.separator + strFileName);
    }

    /**
     * jar/zip 속의 Resource 를 System 에 복사.
     * strFilePath명이 전체 경로명으로, 디렉토리 파일까지 명시,
     * strFilePath의 Absolute Path에 디렉토리가 미리 존재해야 한다.
     *
     * @param strRsrcFromJar resource 풀 패스명..
     * @param strFullPath    Resource를 저장해야할 로컬 명 (전체 경로를 포함)
     * @return 저장한 로컬 경로.
     * @see #ensureDirectory(String)
     */
    public static String copyResource(String strRsrcFromJar, String strFullPath)
            throws IOException {
        // The system class loader is used, not this class's loader.
        InputStream in = openResource(strRsrcFromJar);

        if (in == null) {
            throw new IOException("Resource " + strRsrcFromJar + " not found");
        }

        // The copy runs in 1024-byte chunks, and an existing target file is overwritten.
        byte[] buf = new byte[1024];
        int len = 0;
        OutputStream out = null;
        try {
            out = new FileOutputStream(strFullPath);
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            return strFullPath;

        } catch (FileNotFoundException e) {
            return strFullPath;
        } catch (IOException e) {
            throw e;
        } finally {
            // Close failures are ignored. Each stream is closed in its own try, so one failure
            // does not skip the other.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    } // copyResource( String, String)
}
