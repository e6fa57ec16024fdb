package com.aliyun.poppy.apigateway.client.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class HttpURLConnectionAdapter {
    private HttpURLConnection conn;

    protected HttpURLConnectionAdapter(){}

    protected void setConnection(HttpURLConnection conn) {
        this.conn = conn;
    }

    public HttpURLConnection getConnection() {
        return conn;
    }

    @Override
    public int hashCode() {
        return conn.hashCode();
    }
    
    
    public String getHeaderFieldKey(int n) {
        return conn.getHeaderFieldKey(n);
    }

    
    public void setFixedLengthStreamingMode(int contentLength) {
        conn.setFixedLengthStreamingMode(contentLength);
    }
    
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(conn == null){
            return false;
        }
        return obj.equals(conn);
    }
    
    
    public void setChunkedStreamingMode(int chunklen) {
        conn.setChunkedStreamingMode(chunklen);
    }

 
    public String getHeaderField(int n) {
        return conn.getHeaderField(n);
    }

    
    public void setInstanceFollowRedirects(boolean followRedirects) {
        conn.setInstanceFollowRedirects(followRedirects);
    }

   
    public boolean getInstanceFollowRedirects() {
        return conn.getInstanceFollowRedirects();
    }

    
    public void setRequestMethod(String method) throws ProtocolException {
        conn.setRequestMethod(method);
    }

   
    public String getRequestMethod() {
        return conn.getRequestMethod();
    }

    
    public int getResponseCode() throws IOException {
    	return conn.getResponseCode();
    } 

    
    public void connect() throws IOException {
        conn.connect();
    }

    
    public void setConnectTimeout(int timeoutMillis) {
        conn.setConnectTimeout(timeoutMillis);
    }

    
    public String getResponseMessage() throws IOException {
    	return conn.getResponseMessage();
    }

    
    public long getHeaderFieldDate(String field, long defaultValue) {
       return conn.getHeaderFieldDate(field, defaultValue);
    }

    
    public int getConnectTimeout() {
    	return conn.getConnectTimeout();
    }

    
    public void disconnect() {
    	conn.disconnect();
    }

   
    public void setReadTimeout(int timeoutMillis) {
    	conn.setReadTimeout(timeoutMillis);
    }

   
    public boolean usingProxy() {
    	return conn.usingProxy();
    }

   
    public Permission getPermission() throws IOException {
    	return conn.getPermission();	
    }

    
    public InputStream getErrorStream() {
    	return conn.getErrorStream();
    }

   
	public int getReadTimeout(){
		return conn.getReadTimeout();
	}
    
    public URL getURL() {
    	return conn.getURL();
    }

   
    public int getContentLength() {
    	return conn.getContentLength();
    }

    
    public String getContentType() {
    	return conn.getContentType();
    }

    
    public String getContentEncoding() {
    	return conn.getContentEncoding();
    }

    
    public long getExpiration() {
    	return conn.getExpiration();
    }

    
    public long getDate() {
    	return conn.getDate();

    }

   
    public long getLastModified() {
    	return conn.getLastModified();
    }

    
    public String getHeaderField(String field) {
    	return conn.getHeaderField(field);
    }

    
    public Map<String, List<String>> getHeaderFields() {
    	return conn.getHeaderFields();
    }

    
    public int		getHeaderFieldInt(String field, int defaultValue) {
    	return conn.getHeaderFieldInt(field, defaultValue);
    }

    
    public Object getContent() throws IOException {
    	return conn.getContent();
    }

    
    public Object getContent(Class<?>[] types) throws IOException {
    	return conn.getContent(types);
    }

    
    public InputStream getInputStream() throws IOException {
    	return conn.getInputStream();
    }

   
    public OutputStream getOutputStream() throws IOException {
    	return conn.getOutputStream();
    }

    
    @Override
    public String toString() {
    	return conn.toString();
    }

    
    public void setDoInput(boolean doInput) {
    	conn.setDoInput(doInput);
    }

    
    public boolean getDoInput() {
    	return conn.getDoInput();
    }

    
    public void setDoOutput(boolean doOutput) {
    	conn.setDoOutput(doOutput);
    }

   
    public boolean getDoOutput() {
    	return conn.getDoOutput();
    }

   
    public void setAllowUserInteraction(boolean allowUserInteraction) {
    	conn.setAllowUserInteraction(allowUserInteraction);
    }

   
    public boolean getAllowUserInteraction() {
    	return conn.getAllowUserInteraction();
    }

    
    public void setUseCaches(boolean useCaches) {
    	conn.setUseCaches(useCaches);
    }

   
    public boolean getUseCaches() {
    	return conn.getUseCaches();
    }

    
    public void setIfModifiedSince(long ifModifiedSince) {
    	conn.setIfModifiedSince(ifModifiedSince);
    }

    
    public long getIfModifiedSince() {
    	return conn.getIfModifiedSince();
    }

    
    public boolean getDefaultUseCaches() {
    	return conn.getDefaultUseCaches();
    }

    
    public void setDefaultUseCaches(boolean defaultUseCaches) {
    	conn.setDefaultUseCaches(defaultUseCaches);
    }

    
    public void setRequestProperty(String field, String newValue) {
    	conn.setRequestProperty(field, newValue);
    }

    
    public void addRequestProperty(String field, String newValue) {
    	conn.addRequestProperty(field, newValue);
    }

   
    public String getRequestProperty(String field) {
    	return conn.getRequestProperty(field);
    }

    
    public Map<String, List<String>> getRequestProperties() {
    	return conn.getRequestProperties();
    }
}
