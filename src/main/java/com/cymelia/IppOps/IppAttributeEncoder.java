package com.cymelia.IppOps;

import com.cymelia.auxiliary.EncodeAttributeValue;
import com.cymelia.ippstack.IppRequestWriter;

import java.io.IOException;

/** Internal class used to convert an iAttribute object parsed by the API into a byte array
 *  using the Auxiliary package
 *
 ** @see IppRequestWriter class
 */
class IppAttributeEncoder  {

	EncodeAttributeValue encoder;
	IppRequestWriter requestWriter = null;
	
	private static final int FLAG_CLEAR = 0;
	private static final int FLAG_SET = 1;


	/** Constructor which initializes the EncodeAttributeValue encoder instance member
	 * and keeps the passed requestWriter object reference for further use
	 * @param requestWriter - the object reference through which an IPP request is composed
	 * @throws IOException if an encoder cannot be built
	 */
	IppAttributeEncoder(IppRequestWriter requestWriter) throws IOException {
		
			encoder = new EncodeAttributeValue();
			this.requestWriter = requestWriter;
		
	}

	/** Method to extract attribute data from an instance of iAttribute and writes it to an
	 *  internal data structure of the requestWriter in a byte array format
	 * @param theAttribute - object describing an attribute which has been parsed by the API
	 * and received as an argument
	 * @throws IppStackException when there is an error processing the (processing done
	 * by the underlying layers)
	 */    
	void writeAttribute(iAttribute theAttribute) throws IppStackException {
	
	  	AttributeType attrType = theAttribute.getType();
	  	// Collections take a separate path because they expand into begin, member and end entries.
	  	if (attrType.equals(AttributeType.COLLECTION) || attrType.equals(AttributeType.ONE_SET_OF_COLLECTION))  {
	  		writeCollectionAttribute(theAttribute,theAttribute.getName());
	  	}
	  	
	  	
	  	else { 

	  		int size = 0;
			String attributeName = "";

			int oneSet = FLAG_CLEAR;
			iAttributeValue attributeValue = theAttribute.getAttributeValue();
			
			// Only 1setOf types write values past index 0. Extra values on other types are
			// dropped.
			if (attrType.equals(AttributeType.ONE_SET_OF_SINGLE) || attrType.equals(AttributeType.ONE_SET_OF_MIXED) ) {
				oneSet = FLAG_SET;
			}
		
			size = attributeValue.size();
			try {        
		   		iValueElement theValue = attributeValue.getValueElement(0);
		   		IppSyntax syntax = theValue.getSyntax();
	    		byte tag = syntax.getTag();
	    		
	    		requestWriter.setAttributeID(theAttribute.getName(), tag);
        		writeValue(theValue);

        		// Values with a natural language are handed over through setTextAttributeValues
        		// instead of setAttributeValue.
        		if (theValue instanceof iWithLangValue) {
        			requestWriter.setTextAttributeValues(encoder);
 		 		} else {
 		 			requestWriter.setAttributeValue(encoder);
 		 		}

				if ( oneSet == FLAG_SET) {

        			for (int i = 1; i < size; i++) {
						theValue = attributeValue.getValueElement(i);
						syntax = theValue.getSyntax();
	    				tag = syntax.getTag();
	    				// attributeName is still empty here. Per IPP, each additional value of a
	    				// 1setOf is written with a zero-length name.
	    				requestWriter.setAttributeID(attributeName, tag);
        				writeValue(theValue);
        				
        				if (theValue instanceof iWithLangValue) {
        		 			requestWriter.setTextAttributeValues(encoder);
        		 		} else {
        		 			requestWriter.setAttributeValue(encoder);
        		 		}
        			}
				}

			} 
			catch (Exception e) {
				throw new IppStackException("E204 - Error when writing to the IppStack byte array ",e);
			}

		}
	  	
	  	
	  	
}
	

/** Method to extract attribute data of type collection and its members from an instance of iAttribute and writes it to an
 *  internal data structure of the requestWriter in a byte array format
 * @param theAttribute - object describing an attribute which has been parsed by the API
 * and received as an argument
 * @throws IppStackException when there is an error processing the (processing done
 * by the underlying layers)
 */    
void writeCollectionAttribute(iAttribute theAttribute,String attrName) throws IppStackException {
  		
  		iAttributeValue attrValue = null;
  		CollectionValueAbstract theCollection = null;
  		iAttribute collectionMember = null;
  		iAttributeValue memberValue = null;
  		int size = 0;
  		String attributeName = attrName;
  		
  		
  		attrValue = theAttribute.getAttributeValue();
  		size = attrValue.size();
  		
  		
  		for (int i=0; i< size; i++) {
  			
  			// if i == 0 then attribute name is the param input to this method
  			// all other members of the collection  ex: [one, two, three]
  			// "two" and "three" have a blank name whereas "one" has an iAttribute name
  			if( i> 0 ) {
  				// Collection values after the first in a 1setOf have a zero-length name.
  				attributeName = "";
  			}
  			
  			theCollection = ( CollectionValueAbstract )attrValue.getValueElement(i);
  			try {
  				requestWriter.setAttributeID(attributeName , theCollection.getSyntax().getTag() );
  				encoder.writeOctetString("");
  			
         	    requestWriter.setAttributeValue(encoder);
         	
         	    for (iSimpleIterator iter = theCollection.iterator(); iter.hasNext();) {
         	    	collectionMember = (iAttribute) iter.next();
         		
         	    	requestWriter.setAttributeID("", IppSyntax.MEMBER_ATTR_NAME.getTag());
         	    	// The member name goes in the value of the memberAttrName entry, not in the
         	    	// attribute name.
         	    	encoder.writeOctetString(collectionMember.getName());
      
         	    	requestWriter.setAttributeValue(encoder);
        	     
         	    	// if the member is a collection or 1setCol then
        	     //   writeCollectionAttribute(collectionMember...)
         	    	// else
        	     //   write each value of this member attribute to the requestWriter
         	    	
         	    	AttributeType memberType = collectionMember.getType();
  	  		
         	    	if ( (memberType.equals(AttributeType.COLLECTION)) || (memberType.equals(AttributeType.ONE_SET_OF_COLLECTION)) ) {
         	    		// The name was already written by the memberAttrName entry above, so the
         	    		// nested collection starts with an empty name.
         	    		writeCollectionAttribute(collectionMember,"");
         	    	}
         	    	else{ 
         	    		memberValue =  collectionMember.getAttributeValue();
         	    	
    		     
         	    		for (iSimpleIterator valIter = memberValue.iterator(); valIter.hasNext(); ) {
         	    			iValueElement theValue = (iValueElement) valIter.next();

        			
         	    			requestWriter.setAttributeID("", theValue.getSyntax().getTag() );
         	    			writeValue(theValue);
 	
         	    			if (theValue instanceof iWithLangValue){
         	    				requestWriter.setTextAttributeValues(encoder);
         	    			} else {
         	    				requestWriter.setAttributeValue(encoder);
         	    			}

         	    		}
         	    	}
         				
         	    }
         	    
         		requestWriter.setAttributeID("", IppSyntax.END_COLLECTION.getTag() );
     			encoder.writeOctetString("");
         	    requestWriter.setAttributeValue(encoder);
    			
  			}
  			catch (Exception e){
  				throw new IppStackException("E204 - Error when writing to the IppStack byte array ",e);
  				
  			}
  		
  		}
  		
  	}	

/** Method to extract value data from an instance of iValueElement and write it to an
 * internal data structure of the encoder in a byte array format
 * @param theValue - object describing a value of the attribute which has been parsed
 * by the API and received as an argument
 * @throws Exception when an error occurs while writing the byte to the encoder
 */
	void writeValue(iValueElement theValue) throws Exception {

	   if (theValue instanceof iStringValue) {
			encoder.writeOctetString( ((iStringValue) theValue).getValue());
	
	   } else if (theValue instanceof iWithLangValue) {
			encoder.writeTextWithLanguage(((iWithLangValue) theValue).getValue(),
	                ((iWithLangValue) theValue).getNaturalLanguage());
	
	   } else if (theValue instanceof iWithoutLangValue) {
			encoder.writeTextWithoutLanguage(((iWithoutLangValue) theValue).getValue(),
											 ((iWithoutLangValue) theValue).getCharSet());
	
	   } else if (theValue instanceof iIntegerValue) {
			encoder.writeInteger(((iIntegerValue) theValue).getValue());
	
	   } else if (theValue instanceof iRangeOfIntValue) {
			encoder.writeRangeOfInteger(((iRangeOfIntValue) theValue).getMinValue(),
										((iRangeOfIntValue) theValue).getMaxValue());

		} else if (theValue instanceof iBooleanValue) {
			encoder.writeBoolean(((iBooleanValue) theValue).getValue());
			
		} else if (theValue instanceof iResolutionValue) {
			encoder.writeResolution(((iResolutionValue) theValue).getCrossFeedDirValue(),
						((iResolutionValue) theValue).getFeedDirValue(),
						((iResolutionValue) theValue).getUnitsValue());
			
		} else if (theValue instanceof iDateTimeValue) {
			// RFC 2579 DateAndTime, 11 bytes: year high and low bytes, month, day, hour, minutes,
			// seconds, getDecaSecond value, direction, hours and minutes from UTC.
			byte [] dateValue = {0,0,0,0,0,0,0,0,0,0,0};

			iDateTimeValue dateTimeObj = (iDateTimeValue) theValue;

			short year = (short) dateTimeObj.getYear();
			
			// Big-endian split, e.g. a year of 0x1234 gives bytes 0x12 then 0x34.
			short y1 = (short) (year & 0xff00);
			y1 >>= 8;
			short y2 = (short) (year  & 0x00ff);

			dateValue[0] = (byte) y1;
	        dateValue[1] = (byte) y2;
	        dateValue[2] = (byte) dateTimeObj.getMonth();
	        dateValue[3] = (byte) dateTimeObj.getDate();
	        dateValue[4] = (byte) dateTimeObj.getHour();
	        dateValue[5] = (byte) dateTimeObj.getMinute();
	        dateValue[6] = (byte) dateTimeObj.getSecond();
	        dateValue[7] = (byte) dateTimeObj.getDecaSecond();


		   dateValue[8] = (byte) dateTimeObj.getSign();
		   dateValue[9] = (byte) dateTimeObj.getHourOffset();
		   dateValue[10] = (byte) dateTimeObj.getMinuteOffset();

		   encoder.writeDateTime(dateValue);

	}	else if(theValue instanceof iOutOfBandValue) {
			// Out-of-band values carry a zero-length value; their meaning is in the value tag.
			encoder.writeOctetString("");
		}

	}

/** Method to write the group tag passed to the method to an internal data 
 * structure of the encoder in a byte array format
 * @param groupTag - byte representing the group tag to be written
 * @throws IppStackException when there is an error processing the (processing done
 * by the underlying layers)
 */
	void writeGroupTag(byte groupTag) throws IppStackException {

	   try {
	   		requestWriter.setGroup(groupTag);
	   } catch (Exception e) {
			throw new IppStackException("E204 - Error when writing to the IppStack byte array ",e);
		}
		
	}
}
