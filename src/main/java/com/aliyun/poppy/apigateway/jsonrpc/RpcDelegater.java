/*
 * Turns a Java interface into a remote client: createProxy returns a dynamic proxy that packs each
 * interface-method call into a Request and passes it to the subclass's invoke for transport.
 * Per-method annotations choose POST and the timeouts. Auth failures become error 608 and are
 * reported asynchronously, and errors 612 and 609 get one retry with the same request after reset.
 * A 200 result is deserialized into the method's generic return type.
 */
package com.aliyun.poppy.apigateway.jsonrpc;

import com.aliyun.poppy.apigateway.client.async.AsyncExecutorFactory;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.meta.ConnTimeout;
import com.aliyun.poppy.apigateway.meta.Name;
import com.aliyun.poppy.apigateway.meta.Post;
import com.aliyun.poppy.apigateway.meta.ReadTimeout;
import com.aliyun.poppy.apigateway.service.IErrorReport;
import com.aliyun.poppy.apigateway.util.U;
import com.aliyun.poppy.apigateway.util.gson.GsonUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * service基类
 */
public abstract class RpcDelegater {
	protected boolean post = true;

	protected String getServiceName(Class<?> apiClass) {
		Name annoName = apiClass.getAnnotation(Name.class);
		return annoName == null ? apiClass.getName() : annoName.value();
	}
	
	public void setPost(boolean post){
		this.post = post;
	}

	@SuppressWarnings("unchecked")
	public <T> T createProxy(final String service, Class<T> apiInterface) {
		LoggerFactory.getILogger().d("RpcDelegater createProxy");

		if (!apiInterface.isInterface()) {
			String msg = "class '" + apiInterface.getName()
					+ " is not a interface";
			throw new RuntimeException(msg);
		}

		final String serviceName = U.isEmpty(service) ? getServiceName(apiInterface)
				: service;

		return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(),
				new Class[] { apiInterface }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method,
							Object[] args) throws GatewayException {
						Class<?> apiClass = method.getDeclaringClass();
						// Methods declared on Object, such as toString, are not sent to the
						// gateway and return null.
						if (apiClass == Object.class) {
							return null;
						}

						// 构造Request
						Request request = new Request();
						request.setServiceName(serviceName);
						request.setMethod(method.getName());
						// If the serialized argument text is "null" or "undefined", setParameters
						// stores null instead.
						request.setParameters(GsonUtil.toJson(args));

						if (method.isAnnotationPresent(Post.class)) {
							request.setPost(true);
						} else {
							request.setPost(RpcDelegater.this.post);
						}

						ConnTimeout ct = method.getAnnotation(ConnTimeout.class);
						if(ct != null){
						    request.setConnTimeout(ct.value());
						}
						
						ReadTimeout rt = method.getAnnotation(ReadTimeout.class);
						if (rt != null) {
                        	request.setReadTimeout(rt.value());
                        }
						
                        Result result = null;
						try {
							// 真正远程调用invoke
							result = RpcDelegater.this.invoke(request);
						} catch (AuthBizException ae) {
							LoggerFactory.getILogger().e("RpcDelegater AuthBizException:" + ae.getMessage(), ae);
							// Failures in the IErrorReport interface itself are not reported, so a
							// failing error report does not start another report through the same
							// path.
							if (apiClass != IErrorReport.class) {
								AsyncExecutorFactory.asyncReportGatewayError(
										608,
										ae.getMessage() + " " + method.getName() + " " + apiClass.getName());
							}
							throw new GatewayException(
									608, ae.getMessage(), ae);
						}catch(GatewayException ge){
							LoggerFactory.getILogger().e("GatewayException" + " code:" + ge.getErrCode(), ge);
							// Only codes 612 and 609 get a retry, and only one. reset empties the
							// URL and form builders and the key and network fields, so the second
							// invoke starts from a clean request.
							if (ge.getErrCode() == 612 
									|| ge.getErrCode() == 609) {
								request.setRetryTime(1);

								try {
									request.reset();
									result = RpcDelegater.this.invoke(request);
								} catch (AuthBizException ae1) {

									if (apiClass != IErrorReport.class) {
										AsyncExecutorFactory
												.asyncReportGatewayError(
														608,
														ae1.getMessage()
																+ " retry:"
																+ method.getName()
																+ " "
																+ apiClass.getName());
									}
									throw new GatewayException(608,
											ae1.getMessage(), ae1);
								} catch (GatewayException ge1) {
									// A second failure is rethrown whatever its code. An auth
									// failure on the retry is still mapped to 608, and its report
									// contains "retry:".
									LoggerFactory.getILogger().e("try error," + "msg:" + ge1.getMessage());
									throw ge1;
								}

							} else {
								throw ge;
							}
						}

						request.getSpendTime().printBetweenTime();

						// A null return from invoke is treated as a failure rather than as an
						// empty result.
						if (result == null) {
							throw new GatewayException("result is null");
						}

						// Deserializing with the generic return type keeps type arguments, so a
						// List<Foo> method gets Foo elements. On a non-200 status, the status and
						// raw result text go into the exception.
						if (result.isOK()) {
							return GsonUtil.gson.fromJson(
									result.getResult(),
									method.getGenericReturnType());
						} else {
							throw new GatewayException(result.getStatus(),
									result.getResult(), null);
						}

					}
				});
	}

	/**
	 * Subclasses do the transport. They signal transport errors with a coded GatewayException (612
	 * and 609 are retried) and auth or encoding failures with AuthBizException.
	 */
	public abstract Result invoke(Request request) throws GatewayException, AuthBizException;
}
