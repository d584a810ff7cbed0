/*
 * Serves script, page, JSON and glTF files itself from the directory given by
 * CommonUtil.getResPath, never passing the request down the chain, and gates some files on the
 * license from AuthUtil.getAuth. doFilter sets the content type from the extension, checks
 * scene-file paths, confines the file path with isInsideBase, then reads the whole file. Content
 * not starting with the "!Cr" marker is written unchanged; marked content is checked against the
 * license's bindingNum and written through EncryptUtil.decrypt. Every refusal goes through
 * returnAuth, which forwards to /auth.html.
 */
package com.app.filter;

import com.common.bean.License;
import com.common.util.AuthUtil;
import com.common.util.CommonUtil;
import com.common.util.EncryptUtil;
import com.common.util.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * FORWARD is listed so the forward to /auth.html made by returnAuth passes through this filter
 * again and that page is served here too.
 */
@WebFilter(value = {"*.js", "*.html", "*.json", "*.gltf"}, dispatcherTypes = {DispatcherType.REQUEST, DispatcherType.FORWARD}, asyncSupported = true)
@Order(3)
@EnableAsync
public class ResoucesFilter implements Filter {
    private Logger logger = LoggerFactory.getLogger(ResoucesFilter.class);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        // 根据扩展名返回正确的响应类型
        if (request.getServletPath().endsWith(".js")) {
            response.setContentType("application/javascript; charset=utf-8");
        } else if (request.getServletPath().endsWith(".json") || request.getServletPath().endsWith(".gltf")) {
            response.setContentType("application/json; charset=utf-8");
        } else {
            response.setContentType("text/html; charset=utf-8");
        }
        PrintWriter writer = null;
        try {
            String uri = URLDecoder.decode(request.getRequestURI(), "UTF-8");
            // 判断是否需要弹出授权页面
            if ((uri.endsWith("scene.json") && !uri.matches("/scene/[^/]+/scene.json")) || (uri.endsWith("campus.json") && !uri.matches("/scene/[^/]+/campus.json"))) {
                License licenese = AuthUtil.getAuth();
                if (licenese.getBindingScene()) {
                    returnAuth(uri, request, response, chain);
                    return;
                }
            }
            // js文件禁用缓存
            if (uri.endsWith(".js")) {
                response.setHeader("Cache-Control", "no-cache");
            }
            // 获取文件路径
            String basePath = CommonUtil.getResPath();
            String path = basePath + uri;
            // A URI such as /../etc/x resolves outside basePath and is answered like a missing
            // file, with 404.
            if (!isInsideBase(basePath, path)) {
                throw new FileNotFoundException(uri);
            }
            FileInputStream in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 获取文件内容
            ZipUtil.copy(in, out);
            String result = new String(out.toByteArray(), "UTF-8");
            writer = response.getWriter();
            // Unmarked content skips every license rule below.
            if (!result.startsWith("!Cr")) {
                writer.write(result);
                return;
            }
            // auth.html is exempt because a forwarded request reports /auth.html as its URI and
            // would otherwise be forwarded again.
            if ((uri.endsWith(".html") && (!uri.endsWith("index.html") && !uri.endsWith("auth.html")))) {
                returnAuth(uri, request, response, chain);
                return;
            }
            // 判断是否没有授权，没有授权，对index.html(除跟目录)的访问，都不允许
            License licenese = AuthUtil.getAuth();
            // The two panel index pages are exempt. With bindingNum 1, every index.html except
            // /index.html is refused.
            if (null != licenese && !uri.equals("/static/r/DIY/panel/index.html") && !uri.equals("/static/r/DIY/panel2/index.html")) {
                if (licenese.getBindingNum() == (byte) 1) {
                    if (uri.endsWith("index.html") && !uri.equals("/index.html")) {
                        returnAuth(uri, request, response, chain);
                        return;
                    }
                } else {// 没有绑定操作系统
                    if (uri.endsWith("index.html") && !uri.equals("/index.html")) {// 除了跟目录下的index.html都不允许访问
                        // For other values only index pages one directory deep pass:
                        // "/a/index.html" splits into "", "a", "index.html" (length 3) and is
                        // served, while "/a/b/index.html" gives length 4 and is refused, as is
                        // /index.html itself.
                        String[] uriArray = uri.split("/");
                        if (uriArray.length > 3) {
                            returnAuth(uri, request, response, chain);
                            return;
                        }
                    } else if (uri.endsWith("index.html") && uri.equals("/index.html")) {// 多屏授权只能访问页面，不能访问跟目录(当bindingNum不为1)
                        returnAuth(uri, request, response, chain);
                        return;
                    }
                }
            }
            // Decrypts the raw bytes rather than the UTF-8 string built from them.
            writer.write(EncryptUtil.decrypt(out.toByteArray(), 5));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            response.setStatus(HttpStatus.NOT_FOUND.value());
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (null != writer) {
                writer.flush();
                writer.close();
            }
        }
    }


    // Both paths are made absolute and normalized before the component-wise startsWith, so
    // "/res/../x" falls outside "/res" and "/resX/a" does not count as inside it; a null or empty
    // base becomes File.separator.
    private static boolean isInsideBase(String basePath, String path) {
        String base = (null == basePath || basePath.isEmpty()) ? File.separator : basePath;
        Path baseDir = Paths.get(base).toAbsolutePath().normalize();
        Path target = Paths.get(path).toAbsolutePath().normalize();
        return target.startsWith(baseDir);
    }

    // A failed forward is only printed; every caller returns right after this call.
    public void returnAuth(String uri, HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
        logger.error("非授权路径" + uri);
        try {
            request.getRequestDispatcher("/auth.html").forward(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
    }
}
