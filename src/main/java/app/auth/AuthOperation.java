package app.auth;

/**
 * withRequest and withResponse return AuthOperation, so calls can be chained.
 */
public interface AuthOperation<A extends e3.a_2.b_2, ResultT> {
    String getOperationName();

    f3.m_2<A, ResultT> createTask();

    AuthOperation<A, ResultT> withRequest();

    AuthOperation<A, ResultT> withResponse();
}
