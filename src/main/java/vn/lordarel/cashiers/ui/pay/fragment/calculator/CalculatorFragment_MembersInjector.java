/*
 * Fills the valueSuggestionAdapter field of an already constructed CalculatorFragment;
 * injectMembers pulls an adapter from the provider and hands it to the static setter, which can
 * also be called directly with a ready adapter.
 */
package vn.lordarel.cashiers.ui.pay.fragment.calculator;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.pay.fragment.adapter.ValueSuggestionAdapter;

public final class CalculatorFragment_MembersInjector
    implements MembersInjector<CalculatorFragment> {
  private final Provider<ValueSuggestionAdapter> valueSuggestionAdapterProvider;

  public CalculatorFragment_MembersInjector(
      Provider<ValueSuggestionAdapter> valueSuggestionAdapterProvider) {
    this.valueSuggestionAdapterProvider = valueSuggestionAdapterProvider;
  }

  public static MembersInjector<CalculatorFragment> create(
      Provider<ValueSuggestionAdapter> valueSuggestionAdapterProvider) {
    return new CalculatorFragment_MembersInjector(valueSuggestionAdapterProvider);
  }

  @Override
  public void injectMembers(CalculatorFragment instance) {
    // Each call fetches from the provider again, so injecting the same fragment twice replaces its
    // adapter with whatever the provider returns the second time.
    injectValueSuggestionAdapter(instance, valueSuggestionAdapterProvider.get());
  }

  public static void injectValueSuggestionAdapter(CalculatorFragment instance,
      ValueSuggestionAdapter valueSuggestionAdapter) {
    // Direct field write, which needs the field to be non-private and visible from this package;
    // it overwrites any earlier value, including with null.
    instance.valueSuggestionAdapter = valueSuggestionAdapter;
  }
}
