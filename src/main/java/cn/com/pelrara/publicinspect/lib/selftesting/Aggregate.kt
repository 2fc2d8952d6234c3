/*
 * Empty abstract base that ConcreteAggregate extends.
 */
package cn.com.pelrara.publicinspect.lib.selftesting

abstract class Aggregate {
}
