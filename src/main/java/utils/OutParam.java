package utils;

/**
 * 
 * Description : define a generic Class for input parameter that can be changed in specific block
 *
 * @param <TYPE>
 */
public class OutParam<TYPE>
{
	/**
	 * This field is public and mutable so a callee can pass a value back through it.
	 */
	public TYPE parameter;

	/**
	 * @param i_InitialValue initial value of the parameter
	 */
	public OutParam(TYPE i_InitialValue)
	{
		parameter = i_InitialValue;
	}

	/**
	 * The parameter stays null until someone assigns it.
	 */
	public OutParam()
	{
		//nothing to initialize
	}
}
