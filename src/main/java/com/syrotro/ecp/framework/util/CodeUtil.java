package com.syrotro.ecp.framework.util;

import com.syrotro.ecp.framework.code.arthas.Decompiler;
import com.taobao.arthas.compiler.DynamicCompiler;
import com.syrotro.ecp.framework.code.arthas.SearchUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassDefinition;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * 代码工具类
 *
 */
public final class CodeUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(CodeUtil.class);

    /**
     * Installed once when CodeUtil is first initialized; if ByteBuddyAgent.install throws, the
     * class fails to initialize and none of its methods can be used.
     */
    private static final Instrumentation instrumentation = ByteBuddyAgent.install();

    private static final String  compile_dir    = System.getProperty("java.io.tmpdir")+"/jtagent/";
    
    /**
     * 步骤：<br/>
     * 1、加载JAVA源代码<br/>
     * 2、动态编译类<br/>
     * 3、重载类<br/>
     * @param classFullName 类名
     * @param javaCode JAVA源代码
     * @return 返回编译后的字节码
     */
    public static byte[] redefineClass(String classFullName, String javaCode){
        // Null arguments, or a class name that ClassUtil.getClass cannot resolve, return null
        // before any compiling is attempted.
        if (classFullName == null || javaCode == null) return null;
        
        if (ClassUtil.getClass(classFullName) == null) {return null;}
        
        DynamicCompiler compiler = new DynamicCompiler(ClassUtils.getDefaultClassLoader());
        compiler.addSource(classFullName, javaCode);
        byte[] javaByteCodes = null;
        try {
            Map<String, byte[]> byteCodes = compiler.buildByteCodes();
            Class<?> clz = ClassUtils.getDefaultClassLoader().loadClass(classFullName);
            // Only the bytes stored under exactly classFullName are used, so source that declares
            // a differently named class leads to a null result and no redefinition.
            javaByteCodes = byteCodes.get(classFullName);
            if( javaByteCodes == null){
                return null;
            }
            
            // A failure is logged and returns null, so a non-null result means the class changed.
            instrumentation.redefineClasses(new ClassDefinition(clz, javaByteCodes));
            
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
        
        return javaByteCodes;
    }

    /**
     * 步骤：<br/>
     * 1、加载JAVA字节码<br/>
     * 2、重载类<br/>
     * @param classFullName 类名
     * @param byteCodes 字节码
     * @return 返回字节码
     */
    public static byte[] redefineClass(String classFullName, byte[] byteCodes){
        if (classFullName == null || byteCodes == null) {return null;}

        if (ClassUtil.getClass(classFullName) == null) {return null;}
        
        try {
            Class<?> clz = ClassUtils.getDefaultClassLoader().loadClass(classFullName);
            // The JVM accepts only bytes for the same class and rejects most shape changes, such
            // as added fields or methods; such a rejection lands in the catch and returns null.
            instrumentation.redefineClasses(new ClassDefinition(clz, byteCodes));
           
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
        
        // Returns the given bytes only when the class was redefined.
        return byteCodes;
    }
    
    /**
     * 步骤：<br/>
     * 1、加载JAVA代码<br/>
     * 2、变更方法<br/>
     * 3、动态编译类<br/>
     * 4、重载类<br/>
     * @param classFullName 类名
     * @param methodCode  方法源代码
     * @return 返回编译后的字节码
     */
    public static byte[] redefineMethod(String classFullName, String methodCode){
        if (classFullName == null || methodCode == null) return null;

        if (ClassUtil.getClass(classFullName) == null) {return null;}
        
        String javaCode = decompileClass(classFullName);
        
        // Everything before the first "(" of methodCode is the search key, e.g. "hello(){return
        // 1;}" gives "hello"; text with no "(" makes substring throw
        // StringIndexOutOfBoundsException.
        int idx = methodCode.indexOf("(");
        String methName = methodCode.substring(0,idx);
        
        int startIdx = javaCode.indexOf(methName);
        // The old text is replaced from the first match of the key up to and including the first
        // "}" after it, e.g. "hello(){return 0;}" becomes methodCode; a match at index 0, or no
        // match, leaves the source unchanged and it is recompiled as is.
        if( startIdx > 0 ){
            int endIdx = javaCode.indexOf("}",startIdx);
            javaCode = javaCode.substring(0, startIdx) + methodCode + javaCode.substring(endIdx + 1);
        }
        
        DynamicCompiler compiler = new DynamicCompiler(ClassUtils.getDefaultClassLoader());
        compiler.addSource(classFullName, javaCode);
        byte[] javaByteCodes = null;
        try {
            Map<String, byte[]> byteCodes = compiler.buildByteCodes();
            Class<?> clz = ClassUtils.getDefaultClassLoader().loadClass(classFullName);
            javaByteCodes = byteCodes.get(classFullName);
            instrumentation.redefineClasses(new ClassDefinition(clz, javaByteCodes));
            
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
        
        return javaByteCodes;
    }
    
    /**
     * 步骤：<br/>
     * 1、根据类名查找字节码<br/>
     * 2、反编译字节码<br/>
     * @param classFullName 类名
     * @return 返回反编译的代码
     */
    public static String decompileClass(String classFullName){
        return decompileClass(classFullName, null, null);
    }
    
    /**
     * 步骤：<br/>
     * 1、根据类名查找字节码<br/>
     * 2、反编译字节码<br/>
     * @param classFullName 类名
     * @param methodName 方法名
     * @return 返回方法代码
     */
    public static String decompileClass(String classFullName, String methodName){
        return decompileClass(classFullName, methodName, null);
    }
    
    /**
     * 步骤：<br/>
     * 1、根据字节码反编译<br/>
     * 2、反编译字节码<br/>
     * @param classFullName 类名
     * @param byteCodes 字节码
     * @return 返回反编译的代码
     */
    public static String decompileClass(String classFullName, byte[] byteCodes){
        return decompileClass(classFullName, null, byteCodes);
    }
    /**
     * 步骤：<br/>
     * 1、根据字节码反编译<br/>
     * 2、反编译字节码<br/>
     * @param classFullName 类名
     * @param methodName 方法名
     * @param byteCodes 字节码
     * @return 返回反编译的代码
     */
    public static String decompileClass(String classFullName, String methodName, byte[] byteCodes){
        // Both checks return null rather than throwing, and the class must resolve through
        // ClassUtil.getClass even when byteCodes are supplied.
        if (classFullName == null) {return null;}

        if (ClassUtil.getClass(classFullName) == null)  {return null;}
        
        byte[] byteCode = null;
        // Turns the dotted name into a resource path, e.g. "a.b.C" becomes "a/b/C.class".
        String classFullPath = classFullName.replace(".", "/") + ".class";
        if( byteCodes == null){
            InputStream inputStream = null;
            try {
                // Reads the class file as stored on the classpath, not the in-memory definition,
                // so redefinitions made through this class do not show in the result.
                inputStream = ClassUtils.getDefaultClassLoader().getResourceAsStream(classFullPath);
                if (inputStream == null)  return null;
                ByteArrayOutputStream bos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    byteCode = bos.toByteArray();
                }  catch (IOException e) {
                      throw new RuntimeException( "Error occurred while reading the input stream", e);
                }finally{
                    if( bos != null){
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    
                }
                
            } catch (Throwable e) {
                // Read failures, including the RuntimeException thrown just above, are wrapped
                // again, so callers get an unchecked exception instead of null.
                throw new RuntimeException(e);
            }finally{
                if( inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }else{
            byteCode = byteCodes;
        }
        
        File agentClassFile = null;
        try {
            // The file keeps the package directories under compile_dir, e.g.
            // "<tmpdir>/jtagent/a/b/C.class"; writeByteArrayToFile creates any missing parent
            // directories.
            String filePath = compile_dir + classFullPath;
            File dir = new File(compile_dir);
            FileUtils.forceMkdir(dir);
            agentClassFile = new File(filePath);
            FileUtils.writeByteArrayToFile(agentClassFile, byteCode);
            return Decompiler.decompile(filePath, methodName, false);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        } finally {
            FileUtils.deleteQuietly(agentClassFile);
        }
    }
    
    /**
     * 步骤：<br/>
     * 1、根据类名读取原始字节码<br/>
     * 2、用原始字节码重载类<br/>
     * @param classFullName 类名
     * @return 是否还原成功
     */
    public static boolean reverseClass(String classFullName){
        
        // Returns false for a class name that ClassUtil.getClass cannot resolve, or whose class
        // file resource is missing.
        if (ClassUtil.getClass(classFullName) == null) {return false;}
        
        byte[] byteCode = null;
        
        String classFullPath = classFullName.replace(".", "/") + ".class";
        
        InputStream inputStream = null;
        try {
            // Redefinition leaves the class file on the classpath untouched, so feeding it back
            // through redefineClass restores the definition loaded from disk; read errors throw
            // RuntimeException rather than returning false.
            inputStream = ClassUtils.getDefaultClassLoader().getResourceAsStream(classFullPath);
            if (inputStream == null) {return false;}
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byteCode = bos.toByteArray();
            }  catch (IOException e) {
                  throw new RuntimeException( "IOException occurred while reading the stream", e);
            }finally{
                if( bos != null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
            }
            
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }finally{
            if( inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
        if( byteCode == null){
            return false;
        }
        
        byte[] bytes = redefineClass(classFullName, byteCode);
        
        // False when the redefinition failed.
        return bytes != null;
    }
    
    /**
     * 步骤：<br/>
     * 1、检索类<br/>
     * @param classPattern 类名
     * @return 返回类的集合
     */
    public static Set<Class<?>> searchClass(String classPattern){
        return SearchUtils.searchClass(instrumentation, classPattern, true);
    }
    
    /**
     * 步骤：<br/>
     * 1、搜索类下面的方法名称<br/>
     * @param clazz 类
     * @param methodPattern 查询的方法名
     * @return 返回方法集合
     */
    public static Set<String> searchMethod(Class<?> clazz, String methodPattern){
        // Only methods declared directly on clazz are examined, not inherited ones. Overloads
        // collapse into one entry because the result holds names, and a null methodPattern throws
        // NullPointerException from contains.
        if (clazz == null) {return Collections.emptySet();} 
        
        Set<String> ret = new HashSet<String>();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if( method == null) continue;
            String methodName = method.getName();
            // Matching is a case-sensitive substring test, e.g. pattern "get" matches both
            // "getName" and "forget".
            if( methodName.contains(methodPattern)){
                ret.add(methodName);
            }
        }
        
        return ret;
    }
    
    /**
     * 步骤：<br/>
     * 1、搜索类下面的方法名称<br/>
     * @param classFullName 类名
     * @param methodPattern 查询的方法名
     * @return 返回查找到的方法
     */
    public static Set<String> searchMethod(String classFullName, String methodPattern){
        // An unresolvable class name gives an empty immutable set rather than null.
        Class<?> clazz = ClassUtil.getClass(classFullName);
        if(clazz == null ){
            return Collections.emptySet();
        }
        return searchMethod(clazz, methodPattern);
    }

    /**
     * 获取Instrumentation对象
     * @return 返回Instrumentation对象
     */
    public static Instrumentation getInstrumentation() {
        return instrumentation;
    }
    
}
